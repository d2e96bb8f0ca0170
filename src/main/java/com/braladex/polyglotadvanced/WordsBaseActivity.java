/*
 * Runs a multiple-choice vocabulary drill over one course: a prompt is shown above a grid of
 * options, and a tap on an option scores the prompt card. A correct answer raises the card's score
 * by one and a wrong one resets it to 0; at score 2 the drill reverses, showing the card text and
 * offering translations, and at 3 or more the card counts as learned and leaves the pool.
 * showNextWord draws each prompt from a pool of unlearned cards while avoiding recent ones, and
 * onItemClick returns to it through a delayed task. Subclasses supply starting scores and storage
 * of changed cards; quiz state survives recreation as card texts in the Bundle.
 */
package com.braladex.polyglotadvanced;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.engine.Dictionary.Card;
import com.braladex.polyglotadvanced.engine.Dictionary.Chapter;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.braladex.polyglotadvanced.loaders.LessonLoader;
import com.talvenix.social.BaseActivity;
import com.talvenix.social.RatingView;
import com.braladex.tools.voice.Speaker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class WordsBaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Shows the current question's option cards as text cells, either card text or translation,
	 * and colours them by the last answer; the highlight and direction are saved and restored with
	 * the activity.
	 */
	static class WordGridAdapter extends BaseAdapter {

		private List<Card> words;
		private String goodWord;
		private String badWord;
		private boolean showNative;

		/**
		 * Reads the keys written by saveState; when no highlight was stored, both words come back
		 * null.
		 */
		public void restoreState(Bundle outState) {
			goodWord = outState.getString("goodWord", null);
			badWord = outState.getString("badWord", null);
			showNative = outState.getBoolean("showNative");
		}

		public void saveState(Bundle outState) {
			outState.putString("goodWord", goodWord);
			outState.putString("badWord", badWord);
			outState.putBoolean("showNative", showNative);
		}

		public void setWords(List<Card> words) {
			this.words = words;
			notifyDataSetChanged();
		}

		public void setHighlight(String good, String bad) {
			goodWord = good;
			badWord = bad;
			notifyDataSetChanged();
		}

		public void setShowNative(boolean show) {
			showNative = show;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return (words == null) ? 0 : words.size();
		}

		@Override
		public Object getItem(int position) {
			return (words == null) ? null : words.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			View view = convertView;
			if (view == null)
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_grid_item_simple, parent, false);
			TextView textView = (TextView) view;
			Card word = words.get(position);

			String item = (showNative) ? word.translation : word.text;
			textView.setText(item);
			// Colour is chosen by matching the shown string: the correct answer is good, a wrong
			// pick is bad, and once any highlight is set every other cell is dimmed; with no
			// highlight all cells use the normal content colour. Each branch also sets the
			// typeface because a recycled cell may still be bold.
			if (item.equals(goodWord)) {
				textView.setTextColor(ThemeUtils.resolveColor(context, R.attr.theme_color_text_good));
				textView.setTypeface(null, Typeface.BOLD);
			} else if (item.equals(badWord)) {
				textView.setTextColor(ThemeUtils.resolveColor(context, R.attr.theme_color_text_bad));
				textView.setTypeface(null, Typeface.BOLD);
			} else if (TextUtils.isEmpty(goodWord) && TextUtils.isEmpty(badWord)) {
				textView.setTextColor(ThemeUtils.resolveColor(context, R.attr.theme_color_content));
				textView.setTypeface(null, Typeface.NORMAL);
			} else {
				textView.setTextColor(ThemeUtils.resolveColor(context, android.R.attr.textColorSecondary));
				textView.setTypeface(null, Typeface.NORMAL);
			}
			return view;
		}
	}

	private RatingView ratingView;
	private GridView wordsGrid;
	private WordGridAdapter adapter = new WordGridAdapter();
	private TextView wordView;
	private TextView percentView;
	private View learnedLayout, notLearnedLayout;

	protected int lessonId;
	protected int subdictionaryId;
	protected String title;
	protected String subtitle;
	protected boolean speechEnabled;

	private Dictionary.Course lesson;

	private Card currentWord;
	private List<Card> currentVariants;
	/**
	 * Pool the next prompt is drawn from; fillStudyingWords adds unlearned cards and onItemClick
	 * removes a card once it reaches score 3.
	 */
	private List<Card> studyingWords = new ArrayList<>();
	/**
	 * The last prompts shown, at most three, which the next draw avoids.
	 */
	private List<Card> oldWords = new ArrayList<>();
	/**
	 * True while a prompt is shown and waits for a tap; onItemClick clears it, so taps during the
	 * feedback pause are ignored.
	 */
	private boolean wordAnswered;
	/**
	 * A single Runnable instance, so the task posted after an answer is the same one that
	 * onDestroy removes.
	 */
	private final Runnable nextWordTask = new Runnable() {
		public void run() {
			showNextWord();
		}
	};

	private final Random random = new Random(System.currentTimeMillis());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so inflated views and
		// resolved colour attributes use it.
		ThemeUtils.applyTheme(this);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// lesson_id and subdictionary_id default to 0 when the intent lacks them.
		lessonId = getIntent().getIntExtra("lesson_id", 0);
		title = getIntent().getStringExtra("title");
		subtitle = getIntent().getStringExtra("subtitle");
		subdictionaryId = getIntent().getIntExtra("subdictionary_id", 0);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.words);

		// The rating badge is built in code, 48dp square with 12dp padding, and placed in the
		// action bar as the statistics item's action view.
		ratingView = new RatingView(this);
		int size = ratingView.dpToPx(48);
		ratingView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		int p = ratingView.dpToPx(12);
		ratingView.setPadding(p, p, p, p);

		wordView = (TextView) findViewById(R.id.word);

		wordsGrid = (GridView) findViewById(R.id.wordsGrid);
		wordsGrid.setAdapter(adapter);
		wordsGrid.setOnItemClickListener(this);

		percentView = (TextView) findViewById(R.id.percent);
		learnedLayout = findViewById(R.id.lernedLayout);
		notLearnedLayout = findViewById(R.id.notLernedLayout);

		// display 3 words in each row.
		int numColumns = 3;
		// if orientation changes - change number of columns to prevent empty
		// space in words grid.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			numColumns = 2;

		wordsGrid.setNumColumns(numColumns);

		// The course must be loaded before initRatings and updateProgress, which both read it.
		lesson = LessonLoader.loadLesson(this, R.xml.words, lessonId).findCourse(subdictionaryId);
		initRatings();
		updateProgress();

		getSupportActionBar().setTitle(title);
		getSupportActionBar().setSubtitle(subtitle);

		// Restore words after rotate screen.
		if (savedInstanceState == null) {
			// Reset statistic if need
			if (getIntent().getBooleanExtra("reset_statistic", false))
				resetStatistics();

			showNextWord();
		} else if (savedInstanceState.getString("currentWord") == null) {
			// All words were learned before one was shown, so the finish dialog shows again.
			showNextWord();
		} else {
			String word = savedInstanceState.getString("currentWord");
			// Saved lists hold only card texts, so each card is looked up again in the freshly
			// loaded course.
			currentWord = lesson.findCard(word, false);

			currentVariants = restoreWords(savedInstanceState, "currentVariants");
			studyingWords = restoreWords(savedInstanceState, "studyingWords");
			oldWords = restoreWords(savedInstanceState, "oldWords");

			// Same direction rule as showNextWord: at score 2 the card text is the prompt.
			wordView.setText((currentWord.score == 2) ? currentWord.text : currentWord.translation);
			ratingView.setRating(currentWord.score);
			// Highlight and direction are restored before setWords, so the first redraw already
			// shows them.
			adapter.restoreState(savedInstanceState);
			adapter.setWords(currentVariants);
			// A word answered before the rotation moves on after the same delay.
			wordAnswered = savedInstanceState.getBoolean("wordAnswered");
			if (!wordAnswered)
				wordView.postDelayed(nextWordTask, 1500);
		}
	}

	/**
	 * Stores a card whose score changed; called after each answer and for each card zeroed by
	 * resetStatistics.
	 */
	protected abstract void persistWord(Card word);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.words_menu, menu);
		menu.findItem(R.id.menu_statistics).setActionView(ratingView);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Drops a pending next-word task so showNextWord cannot run or open a dialog after the
		// activity is gone; the speaker started in onResume is shut down here.
		wordView.removeCallbacks(nextWordTask);
		Speaker.GetInstance().Shutdown();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!wordAnswered)
			return;

		wordAnswered = false;

		Card selectedWord = (Card) adapter.getItem(position);
		// Answers are matched by card text even when the grid shows translations.
		if (currentWord.text.equals(selectedWord.text)) {
			// At score 2 the grid shows translations, so the correct cell is highlighted by its
			// translation to match the shown strings.
			if (currentWord.score == 2) {
				adapter.setHighlight(currentWord.translation, null);
			} else {
				adapter.setHighlight(currentWord.text, null);
			}

			// Score 1 becomes 2 and the card next appears reversed; score 2 becomes 3, the card
			// leaves the pool, and fillStudyingWords will not add it again.
			currentWord.score++;
			if (currentWord.score >= 3)
				studyingWords.remove(currentWord);

			if (speechEnabled)
				Speaker.GetInstance().SpeakOut(currentWord.text, null);
		} else {
			if (currentWord.score == 2) {
				adapter.setHighlight(currentWord.translation, selectedWord.translation);
			} else {
				adapter.setHighlight(currentWord.text, selectedWord.text);
			}

			// Any wrong answer sends the card back to 0, so it must pass the forward direction
			// again before being asked in reverse.
			currentWord.score = 0;
		}

		ratingView.setRating(currentWord.score);
		updateProgress();
		// The card is stored after every answer; the next prompt follows after 1.5 seconds so the
		// highlights stay visible.
		persistWord(currentWord);

		// wait
		wordView.postDelayed(nextWordTask, 1500);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.reset_statistics) {
			// Reset statistic action
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.reset_statistics_question).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					resetStatistics();
				}
			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			builder.show();
			return true;
		} else
			return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_statistics).setActionView(ratingView);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The speaker is started only when speech is enabled, the same check that guards SpeakOut
		// in onItemClick.
		if (speechEnabled)
			Speaker.GetInstance().Init(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Only card texts are saved. currentWord is null only when all words were learned at start.
		if (currentWord == null)
			return;
		outState.putString("currentWord", currentWord.text);
		saveWords(outState, "currentVariants", currentVariants);
		saveWords(outState, "studyingWords", studyingWords);
		saveWords(outState, "oldWords", oldWords);
		adapter.saveState(outState);
		outState.putBoolean("wordAnswered", wordAnswered);
	}

	/**
	 * Sets each non-ignored card's starting score from the subclass before the first pool is
	 * built; ignored cards are skipped here and by the pool.
	 */
	private void initRatings() {
		for (Dictionary.Chapter chapter : lesson.chapters) {
			for (Card word : chapter.cards) {
				if (word.ignored)
					continue;

				word.score = computeRating(word);
			}
		}
	}

	/**
	 * Gives a card's starting score: 3 or more marks it learned, and 2 starts it in the reverse
	 * direction.
	 */
	protected abstract int computeRating(Card word);

	private void showNextWord() {
		if (lesson == null)
			return;

		// Tops up the pool first; an empty pool then means every non-ignored card is learned, and
		// the dialog ends the activity on OK.
		fillStudyingWords();

		if (studyingWords.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.all_words_learned_title).setMessage(R.string.all_words_learned_text).setIcon(android.R.drawable.ic_dialog_alert);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			builder.show();
			return;
		}

		// The outgoing prompt joins oldWords, which keeps only the three most recent by dropping
		// the oldest.
		if (currentWord != null) {
			oldWords.add(currentWord);
			if (oldWords.size() > 3)
				oldWords.remove(0);
		}

		// Redraws while the pick was shown recently, but only while oldWords is smaller than the
		// pool; then at least one pool card lies outside oldWords, so the loop ends. With a pool
		// of 2 and three recent words any pick is accepted, so repeats can occur.
		do {
			currentWord = studyingWords.get(random.nextInt(studyingWords.size()));
		} while (oldWords.size() < studyingWords.size() && oldWords.contains(currentWord));

		currentVariants = currentWord.getOptions();

		adapter.setWords(currentVariants);
		// Score 2 reverses the drill, with the card text as prompt and translations in the grid;
		// highlights from the last answer are cleared for the new question.
		adapter.setShowNative(currentWord.score == 2);
		adapter.setHighlight(null, null);
		wordView.setText((currentWord.score == 2) ? currentWord.text : currentWord.translation);
		ratingView.setRating(currentWord.score);

		wordAnswered = true;
	}

	private void resetStatistics() {
		for (Dictionary.Chapter chapter : lesson.chapters) {
			for (Card word : chapter.cards) {
				if (word.ignored)
					continue;

				// Only cards whose score actually changes are written back through persistWord.
				if (word.score != 0) {
					word.score = 0;
					persistWord(word);
				}
			}
		}

		// currentWord is null when no prompt has been shown yet.
		if (currentWord != null)
			ratingView.setRating(currentWord.score);
		updateProgress();
	}

	/**
	 * A missing key gives an empty list rather than null.
	 */
	private List<Card> restoreWords(Bundle savedInstanceState, String key) {
		List<Card> words = new ArrayList<>();
		ArrayList<String> list = savedInstanceState.getStringArrayList(key);
		if (list != null) {
			for (String s : list)
				words.add(lesson.findCard(s, true));
		}
		return words;
	}

	/**
	 * Stores card texts only; restoreWords maps them back to cards of the reloaded course.
	 */
	private void saveWords(Bundle savedInstanceState, String key, List<Card> words) {
		ArrayList<String> list = new ArrayList<>();
		for (Card word : words)
			list.add(word.text);
		savedInstanceState.putStringArrayList(key, list);
	}

	/**
	 * Splits the progress bar by layout weight with zero width, so the two parts share the row in
	 * proportion: at 37.5% the learned part gets weight 37.5 and the rest 62.5.
	 */
	private void updateProgress() {
		float percent = lesson.getProgress();
		percentView.setText(String.format("%.1f%%", percent));
		LinearLayout.LayoutParams params;

		params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = percent;
		learnedLayout.setLayoutParams(params);
		params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		params.weight = 100.0f - percent;
		notLearnedLayout.setLayoutParams(params);
	}

	/**
	 * Adds unlearned, non-ignored cards not yet in the pool, in chapter order, and returns as soon
	 * as an addition brings the pool to 8 or more; because the check follows the add, a call that
	 * starts with 8 cards still adds one.
	 */
	private void fillStudyingWords() {
		for (Chapter chapter : lesson.chapters) {
			for (Card word : chapter.cards) {
				if (word.ignored)
					continue;

				if (word.score < 3 && !studyingWords.contains(word)) {
					studyingWords.add(word);
					if (studyingWords.size() >= 8)
						return;
				}
			}
		}
	}
}
