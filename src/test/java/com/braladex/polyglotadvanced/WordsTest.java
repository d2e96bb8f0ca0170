/*
 * Tests the word trainer and word list for user 1, lesson 17, subdictionary 1. The cards come from
 * R.xml.words, and the word scores live in Program.database. Tests set scores with setScore, open
 * a screen with intent(), read the prompt with asked and answer with choose. They then check the
 * stored score, the percent label, the dialogs, behaviour across recreate, and speech through the
 * TextToSpeech shadows.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.loaders.LessonLoader;
import com.braladex.tools.voice.Speaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
	/**
	 * Reloaded before each test, so one test's edits to these cards do not reach the next.
	 */
	private List<Dictionary.Card> cards;

	@Before
	public void load() {
		TestApp.installNow();
		// Speaker is a shared instance that outlives any activity; shutting it down keeps one
		// test's speech state out of the next.
		Speaker.GetInstance().Shutdown();
		cards = LessonLoader.loadLesson(RuntimeEnvironment.getApplication(), R.xml.words, 17).findCourse(1).chapters.get(0).cards;
	}

	/**
	 * The lesson and subdictionary extras must match the ids used by score and setScore, or the
	 * screen would read other ratings.
	 */
	private static Intent intent(Class<?> screen) {
		return new Intent().setClassName("com.braladex.polyglotadvanced", screen.getName())
				.putExtra("lesson_id", 17).putExtra("title", "Урок 17").putExtra("subdictionary_id", 1);
	}

	private static int score(Dictionary.Card card) {
		// The rating is keyed by user 1, lesson 17, subdictionary 1 and the card's text.
		return Program.database.getWordRating(1, 17, 1, card.text);
	}

	private static void setScore(Dictionary.Card card, int score) {
		score(card);
		Program.database.setWordRating(1, 17, 1, card.text, score);
	}

	/** The card that the trainer asks for: its prompt is the Russian word, or the English one at score 2. */
	private Dictionary.Card asked(WordsActivity trainer) {
		String prompt = ((TextView) trainer.findViewById(R.id.word)).getText().toString();
		for (Dictionary.Card card : cards)
			if (card.translation.equals(prompt) || card.text.equals(prompt))
				return card;
		// An unknown prompt fails the test and shows the prompt text.
		throw new AssertionError(prompt);
	}

	/**
	 * Matches either side of a card, so it works whether the choices show the text or the
	 * translation. An option not on the grid fails the test.
	 */
	private static void choose(WordsActivity trainer, String option) {
		GridView grid = trainer.findViewById(R.id.wordsGrid);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Dictionary.Card card = (Dictionary.Card) grid.getAdapter().getItem(i);
			if (card.text.equals(option) || card.translation.equals(option)) {
				// With a null view, performItemClick calls the grid's item-click listener, which
				// is where the trainer takes an answer.
				grid.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError(option);
	}

	@Test
	public void aRightChoiceRaisesTheSavedScoreAndAWrongOneZeroesIt() {
		for (Dictionary.Card card : cards)
			setScore(card, 1);
		// Every card starts at 1, so whichever card is asked, a right answer should give 2.
		WordsActivity trainer = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup().get();
		Dictionary.Card card = asked(trainer);
		choose(trainer, card.text);
		assertEquals(2, score(card));
		// Replacing the comma keeps the check independent of a locale that prints a decimal comma.
		assertEquals("37.5%", ((TextView) trainer.findViewById(R.id.percent)).getText().toString().replace(',', '.'));

		// The trainer moves to the next word after a delay, and 1600 ms of looper time lets that
		// posted step run.
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		Dictionary.Card next = asked(trainer);
		GridView grid = trainer.findViewById(R.id.wordsGrid);
		// Clicks the first choice that is not the asked card, which is a sure wrong answer.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (!((Dictionary.Card) grid.getAdapter().getItem(i)).text.equals(next.text)) {
				grid.performItemClick(null, i, 0);
				break;
			}
		assertEquals(0, score(next));
	}

	@Test
	public void aWordIsLearnedAtThreeAndTheScreenClosesWhenAllAre() {
		for (Dictionary.Card card : cards)
			setScore(card, 3);
		// With every other card learned at 3, this is the only card left to ask, and at score 2
		// its text is the prompt.
		Dictionary.Card last = cards.get(5);
		setScore(last, 2);
		WordsActivity trainer = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup().get();
		assertEquals(last.text, ((TextView) trainer.findViewById(R.id.word)).getText().toString());

		// Answering with the translation is right, because choose matches either side of a card.
		choose(trainer, last.translation);
		assertEquals(3, score(last));
		assertEquals("100.0%", ((TextView) trainer.findViewById(R.id.percent)).getText().toString().replace(',', '.'));
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		// Once every card is at 3, the trainer shows a finish dialog whose positive button closes
		// the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(trainer.isFinishing());
	}

	@Test
	public void theAskedWordAndItsChoicesSurviveRotation() {
		ActivityController<WordsActivity> controller = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup();
		Dictionary.Card card = asked(controller.get());
		GridView grid = controller.get().findViewById(R.id.wordsGrid);
		Object firstChoice = ((Dictionary.Card) grid.getAdapter().getItem(0)).text;
		// recreate destroys and rebuilds the activity as a rotation does. The same asked card and
		// the same first choice must come back, not a new draw.
		WordsActivity rotated = controller.recreate().get();
		assertEquals(card.text, asked(rotated).text);
		assertEquals(firstChoice, ((Dictionary.Card) ((GridView) rotated.findViewById(R.id.wordsGrid)).getAdapter().getItem(0)).text);
	}

	@Test
	public void aRotatedTrainerTakesTheAnswerAndARotationDuringTheDelayStillMovesOn() {
		for (Dictionary.Card card : cards)
			setScore(card, 1);
		ActivityController<WordsActivity> controller = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup();
		// The answer goes to the recreated instance, so its grid must be wired to take answers.
		WordsActivity trainer = controller.recreate().get();
		Dictionary.Card card = asked(trainer);
		choose(trainer, card.text);
		assertEquals(2, score(card));

		// Rotating between the answer and the delayed step; the new instance must still move on to
		// another card.
		trainer = controller.recreate().get();
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		Dictionary.Card next = asked(trainer);
		assertNotEquals(card.text, next.text);
		choose(trainer, next.text);
		assertEquals(2, score(next));
	}

	@Test
	public void theFinishDialogShowsAgainAfterRotationAndNotAfterTheScreenCloses() {
		for (Dictionary.Card card : cards)
			setScore(card, 3);
		ActivityController<WordsActivity> controller = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup();
		// With every card learned, the finish dialog appears as soon as the screen is set up.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		controller.recreate();
		// The rebuilt screen shows its own dialog, not the old one.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// Clears the record of dialogs, so the null check below sees only dialogs shown after this
		// point.
		ShadowAlertDialog.reset();
		setScore(cards.get(0), 2);
		controller = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup();
		// This right answer makes every card learned. The screen is destroyed before the delay
		// runs, and no finish dialog may appear afterwards.
		choose(controller.get(), cards.get(0).translation);
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test(timeout = 10000)
	public void aChapterOfFewerThanSixCardsOffersEachOfItsCards() {
		// A chapter of three cards. Each card's weak chapter reference points at it, so getOptions
		// draws only from these three. The timeout fails the test instead of letting it hang if
		// getOptions keeps looking for more options than exist.
		Dictionary.Chapter chapter = new Dictionary.Chapter();
		for (Dictionary.Card card : cards.subList(0, 3)) {
			card.chapterRef = new WeakReference<>(chapter);
			chapter.cards.add(card);
		}
		assertEquals(3, cards.get(0).getOptions().size());
	}

	@Test
	public void resetAsksFirstThenZeroesEveryScoreAndTheProgress() {
		for (Dictionary.Card card : cards)
			setScore(card, 2);
		WordsActivity trainer = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup().get();
		shadowOf(trainer).clickMenuItem(R.id.reset_statistics);
		// The menu item only asks first; scores stay at 2 until the positive button is pressed.
		assertEquals(2, score(cards.get(0)));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		for (Dictionary.Card card : cards)
			assertEquals(0, score(card));
		assertEquals("0.0%", ((TextView) trainer.findViewById(R.id.percent)).getText().toString().replace(',', '.'));
	}

	@Test
	public void theTrainerStillSpeaksARightAnswerAfterTheWordList() {
		// Makes Locale.UK available to the shadow engine, so English speech is not diverted to the
		// missing-voice offer.
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		ActivityController<WordsActivity> controller = Robolectric.buildActivity(WordsActivity.class, intent(WordsActivity.class)).setup();
		WordsActivity trainer = controller.get();
		shadowOf(trainer).clickMenuItem(R.id.words_list);
		Intent toList = shadowOf(trainer).getNextStartedActivity();
		assertEquals(WordsListActivity.class.getName(), toList.getComponent().getClassName());
		// Replays opening the list and coming back. The list is destroyed only after the trainer
		// has resumed, so whatever the list releases on destroy must not silence the trainer.
		controller.pause().stop();
		ActivityController<WordsListActivity> list = Robolectric.buildActivity(WordsListActivity.class, toList).setup();
		list.pause();
		controller.restart().start().resume();
		list.stop().destroy();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Calls the newest engine's init listener with SUCCESS, after which speech can be used.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		Dictionary.Card card = asked(trainer);
		choose(trainer, card.text);
		assertEquals(card.text, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void aMissingVoiceIsOfferedOnTheScreenAndInstallOpensTheInstaller() {
		// No language is made available here, so a successful init leads to the voice-install
		// offer.
		WordsListActivity list = Robolectric.buildActivity(WordsListActivity.class, intent(WordsListActivity.class)).setup().get();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Equal window tokens mean the offer is attached to the list screen's own window.
		assertEquals(list.getWindow().getAttributes().token, offer.getWindow().getAttributes().token);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(list).getNextStartedActivity().getAction());
	}

	@Test
	public void theListShowsTheGroupAndItsWordsAndSpeaksATappedOne() {
		ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
		setScore(cards.get(0), 2);
		WordsListActivity list = Robolectric.buildActivity(WordsListActivity.class, intent(WordsListActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		ListView view = list.findViewById(R.id.list);
		// One header row for the group, plus one row per card.
		assertEquals(1 + cards.size(), view.getAdapter().getCount());
		assertEquals("Путешествия", ((TextView) view.getAdapter().getView(0, null, view)).getText());
		android.view.View row = view.getAdapter().getView(1, null, view);
		assertEquals("ticket", ((TextView) row.findViewById(R.id.title)).getText());
		assertEquals("билет", ((TextView) row.findViewById(R.id.desc)).getText());

		view.performItemClick(row, 1, 0);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("ticket", shadowOf(tts).getLastSpokenText());
	}
}
