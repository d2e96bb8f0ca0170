/*
 * Tests the lessons page of Main, SublessonsActivity and the rule that opens lessons. The first
 * lesson opens its hub; a closed lesson leads to ActivationActivity until activation is paid and
 * then only shows a locked dialog; the bottom bar opens the app's store page and then hides. The
 * hub for lesson 17 lists the lesson, its word course and its help. The last test shows that a
 * lesson opens when the previous one reaches 4.5 or when it has a rating of its own. Purchases are
 * cleared after each test.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.engine.ProgressTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import store.Purchases;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
	@Before
	public void install() {
		TestApp.installNow();
	}

	@After
	public void unpay() {
		Purchases.clear();
	}

	/**
	 * Returns the first ListView that has any visible area on screen, which is the current pager
	 * page, or null if none does.
	 */
	private static ListView shownList(View root) {
		for (ListView list : TestApp.views(root, ListView.class))
			if (list.getGlobalVisibleRect(new android.graphics.Rect()))
				return list;
		return null;
	}

	/**
	 * Takes the next started intent off the queue and returns its class name, or null when nothing
	 * was started.
	 */
	private static String startedClass(android.app.Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void lessonsTabOpensTheFirstLessonAndAsksToBuyTheNext() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = shownList(main.getWindow().getDecorView());
		// Sixteen rows, the first titled Урок 17.
		assertEquals(16, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Урок 17", ((TextView) first.findViewById(R.id.title)).getText());
		// Only an open lesson shows its rating; the closed second lesson keeps the view INVISIBLE.
		assertEquals(View.VISIBLE, first.findViewById(R.id.ratingValue).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.ratingValue).getVisibility());

		list.performItemClick(first, 0, 0);
		Intent hub = shadowOf(main).getNextStartedActivity();
		assertEquals(SublessonsActivity.class.getName(), hub.getComponent().getClassName());
		// The hub gets the lesson's number, 17, not its database index 1.
		assertEquals(17, hub.getIntExtra("lesson_id", 0));

		list.performItemClick(second, 1, 0);
		assertEquals(ActivationActivity.class.getName(), startedClass(main));

		// With activation paid, the closed lesson starts nothing and only shows the locked dialog
		// titled with its name.
		Purchases.pay("com.braladex.polyglotadvanced.activation");
		list.performItemClick(second, 1, 0);
		assertEquals(null, startedClass(main));
		assertEquals(main.getString(R.string.lesson_locked, "Урок 18"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		View rate = ((View) list.getParent()).findViewById(R.id.bottomBar);
		assertEquals(View.VISIBLE, rate.getVisibility());
		// The bottom bar opens the app's own store page and is hidden afterwards.
		rate.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("rustore://apps.rustore.ru/app/com.braladex.polyglotadvanced",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertEquals(View.GONE, rate.getVisibility());
	}

	@Test
	public void hubListsTheLessonItsWordCoursesAndHelp() {
		// The hub is started with the same extras the lessons page would pass.
		Intent intent = new Intent().putExtra("lesson_id", 17).putExtra("title", "Урок 17").putExtra("desc", "d");
		SublessonsActivity hub = Robolectric.buildActivity(SublessonsActivity.class, intent.setClassName(
				"com.braladex.polyglotadvanced", SublessonsActivity.class.getName())).setup().get();
		ListView list = hub.findViewById(R.id.list);
		// Three rows: the lesson itself, its word course and its help.
		assertEquals(3, list.getAdapter().getCount());
		View course = list.getAdapter().getView(1, null, list);
		assertEquals("Путешествия", ((TextView) course.findViewById(R.id.title)).getText());
		// The word course Путешествия shows 0% before any words are learned.
		assertEquals("0%", ((TextView) course.findViewById(R.id.ratingValue)).getText());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals(Lesson17.class.getName(), startedClass(hub));
		list.performItemClick(course, 1, 0);
		Intent words = shadowOf(hub).getNextStartedActivity();
		assertEquals(WordsActivity.class.getName(), words.getComponent().getClassName());
		// The course row passes course index 1 and an explicit false for reset_statistic, whose
		// default here is true.
		assertEquals(1, words.getIntExtra("subdictionary_id", 0));
		assertFalse(words.getBooleanExtra("reset_statistic", true));
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		Intent help = shadowOf(hub).getNextStartedActivity();
		assertEquals(HtmlHelp.class.getName(), help.getComponent().getClassName());
		// The help row opens HtmlHelp with the lesson's HTML file name.
		assertEquals("lesson17_help.html", help.getStringExtra("fileName"));
	}

	/**
	 * Records the wrong answers before the right ones on user 1's tracker and saves it.
	 */
	private static void answer(int lesson, int right, int wrong) throws Exception {
		ProgressTracker progress = Program.database.getLessonInfo(1, lesson);
		for (int i = 0; i < wrong; i++) progress.markWrong();
		for (int i = 0; i < right; i++) progress.markRight();
		Program.database.updateLessonInfo(1, lesson, progress);
	}

	@Test
	public void aLessonOpensAtRating45OfThePreviousOneOrWithARatingOfItsOwn() throws Exception {
		// On a fresh install only lesson 1 is open.
		Program.reloadProgress();
		assertEquals(1, Program.getLessonLevel(1));
		assertEquals(0, Program.getLessonLevel(2));

		// 88 right and 12 wrong leave lesson 1 below 4.5, so lesson 2 stays closed.
		answer(1, 88, 12);
		Program.reloadProgress();
		assertTrue(Program.getRating(1) < 4.5f);
		assertEquals(0, Program.getLessonLevel(2));

		// Four more right answers (92 right, 12 wrong) lift lesson 1 to at least 4.5; lesson 2
		// opens and its status 1 is saved.
		answer(1, 4, 0);
		Program.reloadProgress();
		assertTrue(Program.getRating(1) >= 4.5f);
		assertEquals(1, Program.getLessonLevel(2));
		assertEquals(1, Program.database.getLessonInfo(1, 2).status);

		// Lesson 5 opens from its own rating alone, while lesson 4 before it stays closed.
		answer(5, 2, 0);
		Program.reloadProgress();
		assertEquals(1, Program.getLessonLevel(5));
		assertEquals(0, Program.getLessonLevel(4));
	}
}
