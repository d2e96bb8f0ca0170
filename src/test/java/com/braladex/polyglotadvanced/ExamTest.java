/*
 * Exercises the exam page of Main and the LessonExam screen for user 1. Setup opens database
 * lesson 2 and sets the test level to hard; teardown clears Purchases so a payment made in one
 * test does not carry into the next. The first test shows the page locked and leading to
 * ActivationActivity until a subscription is paid, then starting an exam over the open lessons and
 * rewriting that same exam when the selection changes. The second plays a whole exam, checks its
 * saved score, and follows it into the history and per-lesson statistics screens.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braladex.polyglotadvanced.engine.ProgressTracker;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.braladex.polyglotadvanced.exam.ExamRecord;
import com.braladex.polyglotadvanced.exam.ExamStatisticsLessons;
import com.braladex.polyglotadvanced.exam.ExamStatisticsMain;
import com.braladex.polyglotadvanced.exam.LessonExam;
import com.braladex.polyglotadvanced.grammar.Lang;
import com.braladex.polyglotadvanced.loaders.TestDataLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import store.Purchases;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	@Before
	public void openLessons17And18() throws Exception {
		TestApp.installNow();
		ProgressTracker second = Program.database.getLessonInfo(1, 2);
		// Status 1 opens the second lesson, so lessons 17 and 18 are open for the exam.
		second.status = 1;
		Program.database.updateLessonInfo(1, 2, second);
		Program.reloadProgress();
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The preference holds the level's display string, not a resource id.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(R.string.test_level), app.getString(R.string.hard)).commit();
	}

	@After
	public void unpay() {
		Purchases.clear();
	}

	/**
	 * Moves to the exam page and returns its list, told apart from the other lists by having 18
	 * rows; throws AssertionError if none does.
	 */
	private static ListView examList(Main main) {
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1, false);
		ShadowLooper.idleMainLooper();
		for (ListView list : TestApp.views(main.getWindow().getDecorView(), ListView.class))
			if (list.getAdapter().getCount() == 18)
				return list;
		throw new AssertionError();
	}

	@Test
	public void theExamTabIsLockedUntilBoughtThenStartsAnExamOnTheOpenLessons() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = examList(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.lock).getVisibility());
		View lockedBar = ((View) list.getParent()).findViewById(R.id.bottomBar);
		// Rather than calling performClick, a real down and up touch is sent through the decor
		// view at the centre of the bar, so the touch goes to whichever view is hit there in the
		// window, the visible lock included.
		int[] at = new int[2];
		lockedBar.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
					at[0] + lockedBar.getWidth() / 2f, at[1] + lockedBar.getHeight() / 2f, 0));
		ShadowLooper.idleMainLooper();
		// Exactly one activity is started, ActivationActivity, and no exam record is created while
		// the page is locked.
		assertEquals(ActivationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(Program.database.getActiveExam(1));

		Purchases.pay("braladex.polyglotadvanced.subscription.1");
		// Opening lesson 4 as well does not change the exam's lessons, which stay 17 and 18 below.
		ProgressTracker review = Program.database.getLessonInfo(1, 4);
		review.status = 1;
		Program.database.updateLessonInfo(1, 4, review);
		Program.reloadProgress();
		// The controller is kept so the activity can be paused and resumed later in the test.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		list = examList(main);
		// Once paid, the lock is made INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.lock).getVisibility());
		// Row 2 is not selectable and answers with the exam-locked dialog.
		list.performItemClick(null, 2, 0);
		assertEquals(main.getString(R.string.exam_locked_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		View bar = ((View) list.getParent()).findViewById(R.id.bottomBar);
		bar.performClick();
		// Tapping the bar starts LessonExam and stores an active exam over lessons 17 and 18.
		assertEquals(LessonExam.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ExamRecord exam = Program.database.getActiveExam(1);
		assertEquals(Arrays.asList(17, 18), exam.getLessonNumbers());
		controller.pause().resume();

		// Toggling rows 1 and 3 leaves only lesson 17 selected, and the bar then offers to start
		// rather than continue.
		list.performItemClick(null, 1, 0);
		list.performItemClick(null, 3, 0);
		assertEquals(main.getString(R.string.exam_start_title), ((TextView) bar.findViewById(R.id.title)).getText());
		bar.performClick();
		// The changed selection is written into the existing exam record: same id, new lesson
		// list.
		assertEquals(Arrays.asList(17), Program.database.getActiveExam(1).getLessonNumbers());
		assertEquals(exam.id, Program.database.getActiveExam(1).id);
		controller.pause().resume();
		// After a pause and resume the bar reads the continue title, since an active exam exists.
		assertEquals(main.getString(R.string.exam_continue_title), ((TextView) bar.findViewById(R.id.title)).getText());
	}

	/**
	 * Finds the shown Russian sentence in the lesson 17 and 18 test data and returns its English
	 * answer with alternatives resolved and compound-word brackets removed; throws with the
	 * sentence if no table matches.
	 */
	private static String answerOf(LessonExam exam) throws Exception {
		String rus = ((TextView) exam.findViewById(R.id.nativeText)).getText().toString();
		for (int xml : new int[]{R.xml.lesson17_test_data, R.xml.lesson18_test_data})
			for (TranslationTable table : TestDataLoader.parseTests(exam.getResources().getXml(xml)))
				if (table.getByLanguage(Lang.Rus).equals(rus))
					return TranslationTable.splitAlternatives(table.getByLanguage(Lang.Eng), new ArrayList<>())
							.replace("[", "").replace("]", "");
		throw new AssertionError(rus);
	}

	@Test
	public void anExamSavesEachAnswerAndItsResultIsListedInTheHistory() throws Exception {
		// The exam is inserted straight into the database, so LessonExam starts on it without
		// going through Main.
		Program.database.insertExam(1, new ExamRecord(new ArrayList<>(Arrays.asList(17, 18))));
		LessonExam exam = Robolectric.buildActivity(LessonExam.class).setup().get();
		EditText field = exam.findViewById(R.id.englishText);
		field.setText("Nothing at all.");
		// A wrong answer adds one wrong count, spread over the two lessons.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ExamRecord saved = Program.database.getActiveExam(1);
		assertEquals(1, saved.lessons.get(0).wrongCount + saved.lessons.get(1).wrongCount);
		// A second Done while the error report is shown moves on to the next sentence.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Nineteen right answers follow; each is followed by 1.6 seconds of idling so the delayed
		// change to the next sentence can run.
		for (int i = 0; i < 19; i++) {
			field.setText(answerOf(exam));
			field.onEditorAction(EditorInfo.IME_ACTION_DONE);
			ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		}
		ExamRecord finished = Program.database.getFinishedExams(1).get(0);
		// One wrong and nineteen right answers give the finished exam a score of 4.7.
		assertEquals(4.7, finished.getScore(), 0.0001);
		// The positive button of the end-of-exam dialog opens the per-lesson statistics for this
		// exam.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent result = shadowOf(exam).getNextStartedActivity();
		assertEquals(ExamStatisticsLessons.class.getName(), result.getComponent().getClassName());

		ExamStatisticsMain history = Robolectric.buildActivity(ExamStatisticsMain.class).setup().get();
		ListView exams = history.findViewById(R.id.examsListView);
		View row = exams.getAdapter().getView(0, null, exams);
		// The history row lists the exam's lessons and shows the score with one decimal.
		assertEquals("Lessons: 17, 18", ((TextView) row.findViewById(R.id.title)).getText());
		assertEquals("4.7", ((TextView) row.findViewById(R.id.ratingValue)).getText());
		exams.performItemClick(row, 0, 0);
		Intent lessons = shadowOf(history).getNextStartedActivity();
		// The intent from the history row is passed on to start the per-lesson screen, which shows
		// one row for each of the exam's two lessons.
		ExamStatisticsLessons perLesson = Robolectric.buildActivity(ExamStatisticsLessons.class, lessons).setup().get();
		ListView rows = perLesson.findViewById(R.id.examsListView);
		assertEquals(2, rows.getAdapter().getCount());
		assertNotNull(rows.getAdapter().getView(1, null, rows));
		assertTrue(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.ratingValue)).getText().length() > 0);
	}
}
