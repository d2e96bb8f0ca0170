/*
 * Drives Lesson17, which records into database lesson 1 of user 1, through typed answers, taps on
 * the word grid, speech input, recreation, the back key and the unlocking of the next lesson. Each
 * test installs the app and reloads progress first; setLevel stores the difficulty preference and
 * turns off sentence speaking before the lesson starts. Right answers are found by looking up the
 * shown Russian sentence in the lesson's test data, so the tests work whatever sentence comes
 * first.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.SentenceTokenizer;
import com.braladex.polyglotadvanced.engine.ProgressTracker;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.braladex.polyglotadvanced.grammar.Lang;
import com.braladex.polyglotadvanced.loaders.TestDataLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LessonTest {
	@Before
	public void install() {
		TestApp.installNow();
		Program.reloadProgress();
	}

	/**
	 * Takes the string resource id of a level name and stores its text under the test_level key.
	 */
	private static void setLevel(int level) {
		android.content.Context app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString(app.getString(R.string.test_level), app.getString(level))
				.putBoolean("speak_sentence", false).commit();
	}

	/**
	 * Starts the lesson with its title extra and runs it through setup.
	 */
	private static Lesson17 startLesson() {
		Intent intent = new Intent().setClassName("com.braladex.polyglotadvanced", Lesson17.class.getName())
				.putExtra("title", "Урок 17");
		return Robolectric.buildActivity(Lesson17.class, intent).setup().get();
	}

	/** The English answer of the Russian sentence that the lesson shows; [ ] join a compound word. */
	private static String bracketedAnswerOf(Lesson17 lesson) throws Exception {
		// Throws with the sentence if no test table holds it, which stops a test from going on
		// with a wrong answer.
		String rus = ((TextView) lesson.findViewById(R.id.nativeText)).getText().toString();
		for (TranslationTable table : TestDataLoader.parseTests(lesson.getResources().getXml(R.xml.lesson17_test_data)))
			if (table.getByLanguage(Lang.Rus).equals(rus))
				return TranslationTable.splitAlternatives(table.getByLanguage(Lang.Eng), new ArrayList<>());
		throw new AssertionError(rus);
	}

	/**
	 * Removes the brackets so a compound word is typed as plain text.
	 */
	private static String answerOf(Lesson17 lesson) throws Exception {
		return bracketedAnswerOf(lesson).replace("[", "").replace("]", "");
	}

	/**
	 * Sets the field's text and fires the IME Done action, as the keyboard's Done key would.
	 */
	private static void type(Lesson17 lesson, String text) {
		EditText field = lesson.findViewById(R.id.englishText);
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	@Test
	public void rightAnswersRaiseTheRatingAndAWrongOneShowsTheErrorReport() throws Exception {
		setLevel(R.string.hard);
		Lesson17 lesson = startLesson();
		// On hard, the grid holds only the check button.
		assertEquals("[Проверить]", gridWords(lesson).toString());

		type(lesson, answerOf(lesson));
		// Idling 1.6 seconds lets the delayed move to the next sentence run before the next
		// answer.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		type(lesson, answerOf(lesson));
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		// Two right answers give a rating of 0.1.
		assertEquals(0.1f, Program.getRating(1), 0.001f);
		assertEquals(2, Program.database.getLessonInfo(1, 1).rightCount);

		// An extra leading word makes the answer wrong and brings up the error report.
		type(lesson, "Nobody " + answerOf(lesson));
		TextView right = lesson.findViewById(R.id.rightText);
		assertEquals(View.VISIBLE, right.getVisibility());
		// The report is written into the answer field itself as styled text, with the extra word
		// struck through.
		Spanned report = (Spanned) ((EditText) lesson.findViewById(R.id.englishText)).getText();
		StrikethroughSpan[] struck = report.getSpans(0, report.length(), StrikethroughSpan.class);
		assertEquals("Nobody", report.subSequence(report.getSpanStart(struck[0]), report.getSpanEnd(struck[0])).toString());
		assertEquals(1, Program.database.getLessonInfo(1, 1).wrongCount);
	}

	@Test
	public void anAnswerOfSpacesOnlyCountsAsWrongAndTheNextDoneGoesOn() throws Exception {
		setLevel(R.string.hard);
		Lesson17 lesson = startLesson();
		// An answer of only spaces counts as wrong and shows the report; the lesson stays open.
		type(lesson, "   ");
		assertFalse(lesson.isFinishing());
		assertEquals(View.VISIBLE, lesson.findViewById(R.id.rightText).getVisibility());
		assertEquals(1, Program.database.getLessonInfo(1, 1).wrongCount);

		// The next Done, here with an empty field, hides the report and moves on.
		type(lesson, "");
		assertEquals(View.GONE, lesson.findViewById(R.id.rightText).getVisibility());
	}

	/**
	 * Reads the text of the first TextView in each grid cell, in adapter order.
	 */
	private static List<String> gridWords(Lesson17 lesson) {
		GridView grid = lesson.findViewById(R.id.wordsGrid);
		List<String> words = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			words.add(((TextView) TestApp.views(grid.getAdapter().getView(i, null, grid), TextView.class).get(0)).getText().toString());
		return words;
	}

	private static String answerText(Lesson17 lesson) {
		return ((EditText) lesson.findViewById(R.id.englishText)).getText().toString();
	}

	@Test
	public void aTappedWordIsUndoneByBackAndKeptAcrossRotationAndBackAtTheStartAsksToExit() throws Exception {
		setLevel(R.string.easy);
		// A controller is kept so the activity can be recreated, as on rotation.
		ActivityController<Lesson17> controller = Robolectric.buildActivity(Lesson17.class, new Intent()
				.setClassName("com.braladex.polyglotadvanced", Lesson17.class.getName())).setup();
		Lesson17 lesson = controller.get();
		String rus = ((TextView) lesson.findViewById(R.id.nativeText)).getText().toString();
		// Taps the cell holding the answer's first word; the word is then at the start of the
		// answer.
		String first = new SentenceTokenizer().tokenize(answerOf(lesson)).get(0);
		GridView grid = lesson.findViewById(R.id.wordsGrid);
		grid.performItemClick(null, gridWords(lesson).indexOf(first), 0);
		assertTrue(answerText(lesson).startsWith(first));

		// After recreation the same sentence is shown and the tapped word is still in the answer.
		lesson = controller.recreate().get();
		assertEquals(rus, ((TextView) lesson.findViewById(R.id.nativeText)).getText().toString());
		assertTrue(answerText(lesson).startsWith(first));

		// The first back removes the tapped word; a second back, with nothing left to undo, asks
		// to leave the lesson.
		lesson.onBackPressed();
		assertFalse(answerText(lesson).startsWith(first));
		lesson.onBackPressed();
		assertEquals(lesson.getString(R.string.on_exit_text),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void easyShowsOnlyTheSentencesWordsAndNormalAddsOtherWords() throws Exception {
		setLevel(R.string.easy);
		Lesson17 lesson = startLesson();
		// On easy, the grid holds exactly the answer's tokens, bracketed compound words counted as
		// one token.
		List<String> answer = new SentenceTokenizer().tokenize(bracketedAnswerOf(lesson));
		assertTrue(answer.containsAll(gridWords(lesson)));
		assertEquals(answer.size(), gridWords(lesson).size());

		setLevel(R.string.normal);
		lesson = startLesson();
		answer = new SentenceTokenizer().tokenize(bracketedAnswerOf(lesson));
		assertFalse(answer.containsAll(gridWords(lesson)));
		// On normal, other words are added up to twice the answer's length, at most 8: a
		// three-word answer gives 6 cells, a five-word answer 8.
		assertEquals(Math.min(8, 2 * answer.size()), gridWords(lesson).size());
	}

	@Test
	public void theMicAsksForSpeechAndTheSpokenSentenceBecomesTheAnswer() throws Exception {
		setLevel(R.string.easy);
		Lesson17 lesson = startLesson();
		// The microphone image starts speech recognition for a result; 30464 is
		// VoiceInput.REQUEST_CODE.
		lesson.findViewById(R.id.englishTextImage).performClick();
		ShadowActivity.IntentForResult request = shadowOf(lesson).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.getAction());
		assertEquals(30464, request.requestCode);

		String spoken = answerOf(lesson);
		// The right sentence is the second of two candidates, and the field must end up holding it
		// rather than the first.
		shadowOf(lesson).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("something else", spoken))));
		assertEquals(spoken, ((EditText) lesson.findViewById(R.id.englishText)).getText().toString());
	}

	@Test
	public void reachingRating45UnlocksTheNextLessonAndOffersToShareIt() throws Exception {
		// Eleven wrong then 89 right answers leave the lesson just short of 4.5, so one more right
		// answer in the lesson unlocks the next.
		ProgressTracker progress = Program.database.getLessonInfo(1, 1);
		for (int i = 0; i < 11; i++) progress.markWrong();
		for (int i = 0; i < 89; i++) progress.markRight();
		Program.database.updateLessonInfo(1, 1, progress);
		Program.reloadProgress();
		setLevel(R.string.hard);
		Lesson17 lesson = startLesson();

		type(lesson, answerOf(lesson));
		// The unlock happens at once on the answer, before any delay.
		assertEquals(1, Program.getLessonLevel(2));
		// The neutral button of the unlock dialog shares; the started chooser wraps the share
		// intent in EXTRA_INTENT.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		Intent chooser = shadowOf(lesson).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(share);
		// The shared text ends with the unlock message for lesson 18.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(lesson.getString(R.string.lesson_unlocked_share_text, 18)));
	}
}
