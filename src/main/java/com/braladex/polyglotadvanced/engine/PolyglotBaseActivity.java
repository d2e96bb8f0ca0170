/*
 * Runs one translation exercise screen. A native-language prompt is shown, and the user builds the
 * target-language answer by tapping word tiles (ByWord, ByWordWithPair), by typing (ByLetter), or
 * by speech recognition. showTest loads the reference tokens, alternative answers and optional
 * paired distractors. startTest clears the per-attempt history and lays out the tiles. Taps and
 * speech results push the old step onto a history stack and advance step until it reaches the
 * sentinel 256; checkAnswer then diffs the answer against each reference and sets subStep to 1
 * (correct) or 2 (wrong). Handlers change this shared state first and then call updateView, which
 * redraws the screen from it, and the whole state round-trips through the instance Bundle under
 * fixed keys.
 */
package com.braladex.polyglotadvanced.engine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.TextKeyListener;
import android.text.method.TextKeyListener.Capitalize;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.diff.Delta;
import com.braladex.polyglotadvanced.diff.WordDiff;
import com.braladex.polyglotadvanced.grammar.Lang;
import com.braladex.polyglotadvanced.grammar.SentenceBuilder;
import com.talvenix.social.voice.VoiceInput;
import com.braladex.tools.voice.Speaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public abstract class PolyglotBaseActivity extends com.talvenix.social.BaseActivity implements OnItemClickListener {
	/**
	 * Saved to the Bundle by ordinal, so reordering these constants changes which method a
	 * restored screen uses.
	 */
	public enum TestMethod {ByWord, ByWordWithPair, ByLetter};
	
	/**
	 * Starts at 1 and becomes the grid tag value on each tap, so after k taps it is k + 1; the
	 * value 256 means the answer is complete and is awaiting or past its check.
	 */
	protected int step;
	/**
	 * 0 means complete but unchecked, 1 means checked correct, 2 means checked wrong, and the main
	 * layout's click handler sets -1 just before starting the next test.
	 */
	private int subStep;
	protected TestMethod testMethod;
	/**
	 * When true, startTest keeps the alternatives and progress only while repeatCount is exactly
	 * 1; see the condition there.
	 */
	protected boolean keepRepeatCount;

	/**
	 * Also overwritten with a parse error message when checkAnswer fails.
	 */
	protected String rusText;
	/**
	 * Main reference answer, rebuilt in showTest from the sentence tokens and ending in endSymbol.
	 */
	private String engText;
	private ArrayList<String> engAlternatives = new ArrayList<String>();
	/**
	 * Stack of the step values held before each advance; undoLastAnswer pops it to go back one
	 * move.
	 */
	private ArrayList<Integer> stepsHistory = new ArrayList<Integer>();
	
	/**
	 * When false, a tap that reaches step 256 in tile modes stops at subStep 0 and waits for a
	 * screen tap before checking.
	 */
	protected static boolean autoAdvance = true;

	/**
	 * Parallel stacks with wordHistory: grid positions and tile texts pushed per tap. In
	 * ByWordWithPair each tap pushes two entries, the tapped tile first and its partner second, so
	 * even indexes hold what the user picked. A speech answer pushes one word and no position.
	 */
	private ArrayList<Integer> positionHistory = new ArrayList<Integer>();
	private ArrayList<String> wordHistory = new ArrayList<String>();
	/**
	 * Tiles currently in the grid; the array index equals the grid position passed to onItemClick.
	 */
	private Word[] words;
	/**
	 * Grid positions read as couples (0,1), (2,3), ...; the even slot of a couple holds a sentence
	 * token and the odd slot holds its distractor.
	 */
	private ArrayList<Integer> pairIndexes;

	private ArrayList<String> sentences;
	/**
	 * Element i is the distractor chosen for sentences element i; null when no dictionary was
	 * given.
	 */
	private ArrayList<String> sentencePairs;
	
	private ArrayList<ErrorReportWord> userErrorReport;
	private ArrayList<ErrorReportWord> correctErrorReport;

	/**
	 * When true, a correct answer locks the screen and the next test starts through retryTask
	 * instead of a tap.
	 */
	protected static boolean waitForVoice = true;
	protected static boolean speakOnTap = false;
	protected static boolean voiceOutputEnabled = false;

	/**
	 * Shared by randomItem and randomElement; startTest reseeds it from the clock on each full
	 * reset.
	 */
	protected static Random random = new Random();

	private int goodCount = 0;
	private int badCount = 0;
	/**
	 * When null, updateStatGrid hides the statistics grid.
	 */
	private byte[] statistic;
	
	/**
	 * Consecutive wrong answers on the current prompt; it is raised in checkAnswer's wrong branch
	 * and cleared on a correct one.
	 */
	private int repeatCount;

	private int contentColor;
	private WordGridAdapter wordsAdapter;
	private GridView wordsGrid;
	private GridView statGrid;
	private StatisticsAdapter statAdapter;
	private TextView nativeText;
	private EditText englishText;
	private ImageView englishImage;
	private Drawable micIcon;
	private Drawable backspaceIcon;
	private Drawable speakerIcon;
	private TextView rightText;
	private TextView okText;
	private TextView hintText;

	private Drawable goodBackground;
	private Drawable badBackground;
	private View mainLayout;

	private String[] okStrings;

	/**
	 * Last character of the native prompt, appended as the terminator to built answers and to both
	 * error reports.
	 */
	private char endSymbol;
	/**
	 * Only activity results with this request code are treated as speech recognition output.
	 */
	private static final int REQUEST_CODE_RECOGNITION = 30464;

	/**
	 * Linear search over the couples in pairIndexes. Example: pairIndexes [5, 2, 0, 7] and
	 * wordIndex 2 is found at odd slot 1, so the result is slot 0's value, 5. Returns -1 outside
	 * ByWordWithPair or when the index is absent.
	 */
	private int findPairIndex(int wordIndex) {
		if (testMethod != TestMethod.ByWordWithPair)
			return -1;
		// Po indeksu slova na odnom lang nahodim indeks slova na drugom
		for (int i = 0; i < pairIndexes.size(); i++) {
			// The Integer is unboxed because wordIndex is an int, so this compares values.
			if (pairIndexes.get(i) == wordIndex) {
				if (i % 2 == 0)
					return pairIndexes.get(i + 1);
				else
					return pairIndexes.get(i - 1);
			}
		}
		return -1;
	}
	
	/**
	 * Column count for the statistics grid: 20 in portrait, 50 otherwise.
	 */
	private int getGridColumns() {
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			return 20;
		else
			return 50;
	}

	/**
	 * Upper-cases only the first character; an empty string comes back unchanged.
	 */
	private String capitalize(String s) {
		StringBuilder builder = new StringBuilder(s);
		if (builder.length() > 0) {
			builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
		}
		return builder.toString();
	}
	
	/**
	 * Runs before super.onCreate, so the fields are set before any view is built. Missing keys
	 * yield Bundle defaults, such as step 1. An exception is printed, and the fields not yet read
	 * keep their previous values.
	 */
	private void restoreState(Bundle savedInstanceState) {
		try {
			repeatCount = savedInstanceState.getInt("repeatCount", 0);
			
			rusText = savedInstanceState.getString("rusVerificationText");
			engText = savedInstanceState.getString("engVerificationText");
			engAlternatives = savedInstanceState.getStringArrayList("engAlternativeVerificationText");
			step = savedInstanceState.getInt("currentStep", 1);
			subStep = savedInstanceState.getInt("currentSubstep");
			Parcelable[] savedWords = savedInstanceState.getParcelableArray("currentWords");
			if(savedWords != null) {
				words = new Word[savedWords.length];
				for (int i = 0; i < savedWords.length; i++)
					words[i] = (Word)savedWords[i];
			}
			pairIndexes = savedInstanceState.getIntegerArrayList("currentPairs");
			sentences = savedInstanceState.getStringArrayList("sentenceStrings");
			sentencePairs = savedInstanceState.getStringArrayList("sentencePairStrings");
			goodCount = savedInstanceState.getInt("counterGood");
			badCount = savedInstanceState.getInt("counterBad");
			// A missing key yields ordinal 0, which selects ByWord.
			testMethod = TestMethod.values()[savedInstanceState.getInt("testMethod")];
			wordHistory = savedInstanceState.getStringArrayList("lastPressedWordsHistory");
			positionHistory = savedInstanceState.getIntegerArrayList("positionHistory");
			stepsHistory = savedInstanceState.getIntegerArrayList("stepsHistory");
			userErrorReport = savedInstanceState.getParcelableArrayList("userAnswerErrorReport");
			correctErrorReport = savedInstanceState.getParcelableArrayList("correctAnswerErrorReport");
			endSymbol = savedInstanceState.getChar("endSymbol");
			statistic = savedInstanceState.getByteArray("statistic");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Refills a used tile with the next unshown token, or disables it when the list is exhausted.
	 * Example: with 5 tokens, newIndex 8 is past the end, so the tile goes inactive.
	 */
	private void setWordText(int wordIndex, int newIndex, ArrayList<String> text) {
		if (newIndex < text.size()) {
			words[wordIndex].text = text.get(newIndex);
		} else {
			words[wordIndex].active = false;
		}
	}

	/**
	 * In tile modes the field is made read-only through hideKeyboard. ByLetter turns the field
	 * into a typed editor that shows the soft keyboard.
	 */
	private void setupInput() {
		if (testMethod != TestMethod.ByLetter) {
			hideKeyboard();
		} else {
			englishText.setKeyListener(
				new TextKeyListener(
					Capitalize.SENTENCES,
					false
				)
			);
			englishText.setCursorVisible(true);
			// This replaces the clickListener installed by hideKeyboard, so a tap on the field no
			// longer triggers undo or voice input in ByLetter.
			englishText.setOnClickListener(new KeyboardView(this, null));

			englishText.setRawInputType(InputType.TYPE_CLASS_TEXT |
											InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
											InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			englishText.setImeOptions(
				EditorInfo.IME_ACTION_DONE |
				EditorInfo.IME_FLAG_NO_EXTRACT_UI
			);

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(englishText, InputMethodManager.SHOW_IMPLICIT);
			englishText.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The first Done press with non-empty text checks the answer. A press after
					// the check (step 256) starts the next test. An empty field is ignored, but
					// the view is still refreshed.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						if (step != 256) {
							if(englishText.getText().length() > 0) {
								// Vpisal - check
								stepsHistory.add(step);
								step = 256;
								checkAnswer();
								hideKeyboard();
							}
						} else {
							// otvet uzhe proveren - startuem sleduyushij test
							startTest();
						}
						updateView();
						return true; // consume.
					}

					return false;
				}
			});

			englishText.requestFocus();
		}
	}

	/**
	 * Clamps the item height to at least 2 px and the spacing to at least 1 px, so dimensions that
	 * round to zero still give a visible grid.
	 */
	private void setupStatGrid(Resources res) {
		statGrid = (GridView) findViewById(R.id.statGrid);
		int statHeight = res.getDimensionPixelSize(R.dimen.stat_grid_item_height);
		if(statHeight < 2) statHeight = 2;
		int spacing = res.getDimensionPixelSize(R.dimen.stat_grid_item_spacing);
		if(spacing < 1) spacing = 1;
		statAdapter = new StatisticsAdapter(this, statHeight);
		statAdapter.setData(statistic);
		statGrid.setAdapter(statAdapter);
		statGrid.setVerticalSpacing(spacing);
		statGrid.setHorizontalSpacing(spacing);
		statGrid.setNumColumns(getGridColumns());
	}

	/**
	 * Renders the token lists that checkAnswer marked. User tokens of DELETE type are red and
	 * struck through, and CHANGE tokens are red. Reference tokens of CHANGE type are green, and
	 * INSERT tokens are green and underlined. Each token is followed by a space.
	 */
	private void showErrorReport() {
		SpannableStringBuilder userReportBuilder = new SpannableStringBuilder();

		for (int i = 0; i < userErrorReport.size(); i++) {
			ErrorReportWord errReportWord = userErrorReport.get(i);
			int start = userReportBuilder.length();
			userReportBuilder.append(errReportWord.text);

			if (Delta.TYPE.DELETE.equals(errReportWord.type)) {
				userReportBuilder.setSpan(new ForegroundColorSpan(0xFFCC0000), start, userReportBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				userReportBuilder.setSpan(new StrikethroughSpan(), start, userReportBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (Delta.TYPE.CHANGE.equals(errReportWord.type)) {
				userReportBuilder.setSpan(new ForegroundColorSpan(0xFFCC0000), start, userReportBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			userReportBuilder.append(' ');
		}
		
		// The terminator comes after the last token's trailing space.
		userReportBuilder.append(endSymbol);
		
		SpannableStringBuilder correctReportBuilder = new SpannableStringBuilder();

		for (int i = 0; i < correctErrorReport.size(); i++) {
			ErrorReportWord errReportWord = correctErrorReport.get(i);
			int start = correctReportBuilder.length();
			correctReportBuilder.append(errReportWord.text);

			if (Delta.TYPE.CHANGE.equals(errReportWord.type)) {
				correctReportBuilder.setSpan(new ForegroundColorSpan(0xFF009900), start, correctReportBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else if (Delta.TYPE.INSERT.equals(errReportWord.type)) {
				correctReportBuilder.setSpan(new ForegroundColorSpan(0xFF009900), start, correctReportBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				correctReportBuilder.setSpan(new UnderlineSpan(), start, correctReportBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			correctReportBuilder.append(' ');
		}

		correctReportBuilder.append(endSymbol);

		englishText.setText(userReportBuilder);
		rightText.setText(correctReportBuilder);
	}

	private void showResultIfFinished() {
		// Fires on every redraw while the answer is still being built, and after a wrong answer;
		// it is skipped only at step 256 with subStep 0 or 1.
		if(step != 256 || subStep == 2) {
			showResult(goodCount, badCount);
		}		
	}

	/**
	 * Hides the optional texts first so that each branch below shows only what its state needs.
	 * The answer field is always refilled from buildAnswerText before the branch may replace it
	 * with the error report.
	 */
	private void updateView() {
		updateStatGrid();
		okText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		hintText.setVisibility(View.GONE);
		englishText.setText(buildAnswerText());
		nativeText.setText(rusText);
		nativeText.setTextColor(contentColor);

		if(step != 256) {
			englishText.setTextColor(contentColor);
			englishText.setBackgroundDrawable(goodBackground);
			mainLayout.setClickable(false);
			// ByLetter gets a single check tile whose grid tag is 256, so tapping it routes
			// through onItemClick straight to checkAnswer.
			if (testMethod == TestMethod.ByLetter) {
				Word[] allWords = new Word[1];
				allWords[0] = new Word("Проверить");
				showWordsInMainGrid(256, allWords, 1);
			}
		} else {
			wordsGrid.setVisibility(View.INVISIBLE);

			switch (subStep) {
			case 0: // All is ok ready to check
				mainLayout.setClickable(true);
				englishText.setBackgroundDrawable(goodBackground);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("Нажмите на экран, чтобы проверить ответ.\n\nНажмите на кнопку «Назад», чтобы отменить последнее набранное слово.");
				break;

			case 1: // Ok show message only
				englishText.setTextColor(0xFF009900);
				englishText.setBackgroundDrawable(goodBackground);
				okText.setText(okStrings[random.nextInt(okStrings.length)]);
				okText.setVisibility(View.VISIBLE);

				if(waitForVoice) {
					// Ne daem nichego delat v etot promezutok
					mainLayout.setClickable(false);
				} else {
					// Daem normal'no delat v etot promezutok
					mainLayout.setClickable(true);
					hintText.setVisibility(View.VISIBLE);
					hintText.setText("Нажмите на экран, чтобы перейти к следующему тесту.");
				}
				break;

			case 2: // error show showResult
				// The mask keeps the RGB bits and lowers the alpha: 0xFF202020 & 0x5fffffff gives
				// 0x5F202020, a faded prompt.
				nativeText.setTextColor(contentColor & 0x5fffffff);
				rightText.setVisibility(View.VISIBLE);
				englishText.setBackgroundDrawable(badBackground);
				showErrorReport();
				mainLayout.setClickable(true);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("Нажмите на экран, чтобы перейти к следующему тесту.");
				break;
			}
		}
		updatePadding();
		showResultIfFinished();

		// ByLetter keeps the single check tile set above, so the tile grid is not rebuilt.
		if (testMethod != TestMethod.ByLetter) {
			updateWordsGrid();
		}
	}
	
	/**
	 * The icon choice mirrors clickListener. Backspace is shown while undo is possible, the
	 * microphone at step 1, and the speaker after a check if voice output is on. The right padding
	 * widens only when an icon is shown.
	 */
	private void updatePadding() {
		Drawable drawable = null;

		if (step == 256) {
			if (subStep == 0) {
				drawable = backspaceIcon;
			} else if (voiceOutputEnabled) {
				drawable = speakerIcon;
			}
		} else if (step == 1) {
			drawable = micIcon;
		} else {
			drawable = backspaceIcon;
		}

		int padding = (int)getResources().getDimension(R.dimen.edit_padding);
		int right = 0;
		if (drawable == null) {
			right = padding;
		} else {
			right = (int)getResources().getDimension(R.dimen.edit_padding_for_image);
		}

		englishImage.setImageDrawable(drawable);
		englishText.setPadding(padding, padding, right, padding);
	}
	
	private void updateStatGrid() {
		if(statistic != null) {
			statGrid.setVisibility(View.VISIBLE);
			statAdapter.setData(statistic);
			statAdapter.notifyDataSetChanged();
		} else {
			statGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * Main grid with a caller-chosen column count (1 for the ByLetter check tile).
	 */
	private void showWordsInMainGrid(int nextStep, Word[] allWords, int numCols) {
	    showWords(wordsGrid, nextStep, allWords, numCols);
	}

	/**
	 * Two tile columns in portrait and four in landscape.
	 */
	private void showGridWords(GridView wordsGrid, int nextStep, Word[] allWords) {
		int numCols;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			numCols = 4;
		} else {
			numCols = 2;
		}
		showWords(wordsGrid, nextStep, allWords, numCols);
	}
	
	/**
	 * The grid's tag carries the step to move to when any tile is tapped, and onItemClick reads it
	 * back. A null word array hides the grid.
	 */
	private void showWords(GridView wordsGrid, int nextStep, Word[] allWords, int numCols) {
		if(allWords == null) {
			wordsGrid.setVisibility(View.INVISIBLE);
		} else {
			wordsAdapter.setWords(allWords);
			wordsGrid.setTag(nextStep);
			wordsGrid.setVisibility(View.VISIBLE);
			wordsGrid.setNumColumns(numCols);
		}
	}
	
	/**
	 * Index past the last token yields "NULL" placeholders, so matchesSentences always has
	 * something to put on the simulated board. ByWord has no distractors, so the second member is
	 * "EMPTY".
	 */
	private Pair<String, String> getSentencePair(int i) {
		String word;
		String alt;
		if (i >= sentences.size()) {
			word = "NULL";
			alt = "NULL";
		} else {
			if (testMethod == TestMethod.ByWord) {
				word = sentences.get(i);
				alt = "EMPTY";
			} else {
				word = sentences.get(i);
				alt = sentencePairs.get(i);
			}
		}

		return new Pair<String, String>(word, alt);
	}

	/**
	 * Simulates the tile board to see whether the given token list could have been tapped. The
	 * board starts as the first 8 tokens (ByWord) or the first 4 pairs (ByWordWithPair). Each word
	 * must match a visible entry, which is then replaced by the next token in order, as
	 * recordAnswer refills tiles. Example: with 10 ByWord tokens the board is tokens 0..7, and the
	 * first match is replaced by token 0 + 8. The result is false on a size mismatch or on any
	 * word not on the board at its turn.
	 */
	private boolean matchesSentences(ArrayList<String> userHistory) {
		if (testMethod == TestMethod.ByLetter) {
			return true;
		}

		if (userHistory.size() != sentences.size()) {
			return false;
		}

		int maxSize = userHistory.size();
		if (testMethod == TestMethod.ByWordWithPair && userHistory.size() > 4) {
			maxSize = 4;
		}
		if (testMethod == TestMethod.ByWord && userHistory.size() > 8) {
			maxSize = 8;
		}

		List<Pair<String, String>> originalWords = new ArrayList<Pair<String, String>>();
		for (int i = 0; i < maxSize; i++) {
			Pair<String, String> pair = getSentencePair(i);
			originalWords.add(pair);
		}

		for (int i = 0; i < userHistory.size(); i++) {
			String userWord = userHistory.get(i);
			Pair<String, String> replacedPair = getSentencePair(i + maxSize);
			if (!replaceMatchingPair(originalWords, userWord, replacedPair)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * First match wins and is compared case-insensitively against either member of the pair; only
	 * that slot is replaced.
	 */
	private static boolean replaceMatchingPair(List<Pair<String, String>> originalPairs, String userWord, Pair<String, String> newPair) {
		for (int j = 0; j < originalPairs.size(); j++) {
			if (userWord.equalsIgnoreCase(originalPairs.get(j).first) || userWord.equalsIgnoreCase(originalPairs.get(j).second)) {
				originalPairs.set(j, newPair);
				return true;
			}
		}

		return false;
	}
	
	// proveryaem otvet i stroim otchet ob oshibkah
	private void checkAnswer() {
		boolean isCorrect;

		try {
			ArrayList<String> userWords = new ContractionTokenizer().tokenize(buildAnswerText());
			ArrayList<String> defAnswerWords = new ContractionTokenizer().tokenize(engText);
			List<Delta> reportDeltas = WordDiff.diff(userWords, defAnswerWords);
			List<Delta> lastDeltas = reportDeltas;
			ArrayList<String> bestDeferenceWords = defAnswerWords;

			if (!lastDeltas.isEmpty()) {
				for (int i = 0; i < engAlternatives.size(); i++) {
					ArrayList<String> alternativeAaswerWords = new ContractionTokenizer().tokenize(engAlternatives.get(i));
					List<Delta> alternativeDeltas = WordDiff.diff(userWords, alternativeAaswerWords);

					if (WordDiff.totalChanges(alternativeDeltas) < WordDiff.totalChanges(lastDeltas)) {
						lastDeltas = alternativeDeltas;
						bestDeferenceWords = alternativeAaswerWords;
					}

					if (lastDeltas.isEmpty()) {
						break;
					}
				}
			}

			isCorrect = lastDeltas.isEmpty();
			if (!isCorrect)
			{
				// luchshij variant ispol'zuem v otchete tol'ko esli on sostoit iz slov predlozheniya
				if (matchesSentences(bestDeferenceWords)) {
					// Otherwise the report keeps the diff against the main engText, even if an
					// alternative was closer.
					reportDeltas = lastDeltas;
					defAnswerWords = bestDeferenceWords;
				}

				// stroim oshibki
				userErrorReport = new ArrayList<ErrorReportWord>();
				correctErrorReport = new ArrayList<ErrorReportWord>();

				// An empty token list throws here and lands in the catch below, which counts the
				// answer as wrong and shows the empty reports.
				userWords.set(0, capitalize(userWords.get(0)));
				defAnswerWords.set(0, capitalize(defAnswerWords.get(0)));

				for (String word : userWords) {
					userErrorReport.add(new ErrorReportWord(word));
				}

				for (String word : defAnswerWords) {
					correctErrorReport.add(new ErrorReportWord(word));
				}

				// DELETE marks user tokens, INSERT marks reference tokens, and CHANGE marks both.
				// Source indexes refer to userWords and target indexes to the reference list,
				// matching the argument order of the diff call.
				for (Delta delta : reportDeltas) {
					Delta.TYPE type = delta.type;

					if (Delta.TYPE.DELETE.equals(type)) {
						for (int i = 0; i < delta.sourceCount; i++) {
							userErrorReport.get(delta.sourceIndex + i).type = type;
						}
					} else if (Delta.TYPE.CHANGE.equals(type)) {
						for (int i = 0; i < delta.sourceCount; i++) {
							userErrorReport.get(delta.sourceIndex + i).type = type;
						}

						for (int i = 0; i < delta.targetCount; i++) {
							correctErrorReport.get(delta.targetIndex + i).type = type;
						}
					} else if (Delta.TYPE.INSERT.equals(type)) {
						for (int i = 0; i < delta.targetCount; i++) {
							correctErrorReport.get(delta.targetIndex + i).type = type;
						}
					}
				}
			}
		} catch (Exception e) {
			// The error message replaces the prompt, so updateView shows it in place of the native
			// text.
			rusText = "Ошибка при разборе ответа: " + e.getMessage();
			e.printStackTrace();
			isCorrect = false;
		}

		// On a correct answer with waitForVoice, retryTask is handed to the speaker. If voice
		// output is off or SpeakOut returns false, it is posted to run after 1500 ms instead.
		// Either way the next test starts without a tap.
		if(isCorrect) {
			onCorrectAnswer();
			repeatCount = 0;
			updateView();
			if (waitForVoice) {
				if (!voiceOutputEnabled || !Speaker.GetInstance().SpeakOut(engText,  retryTask)) {
					englishText.postDelayed(retryTask, 1500);
				}
			} else {
				if (voiceOutputEnabled) {
					Speaker.GetInstance().SpeakOut(engText, null);
				}
				updateView();
			}
		} 
		else {
			onWrongAnswer();
			// Raised before updateView so that subclasses reading getRepeatCount during the redraw
			// see the new count.
			repeatCount++;
			updateView();
			if (voiceOutputEnabled) {
				Speaker.GetInstance().SpeakOut(engText, null);
			}
		}
	}

	/**
	 * Besides hiding the soft keyboard, this makes the field non-editable and routes taps on it to
	 * clickListener.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(englishText.getWindowToken(), 0);

		englishText.setKeyListener(null);
		englishText.setCursorVisible(false);
		englishText.setOnClickListener(clickListener);
	}

	/**
	 * Shared by the answer field and its icon. The action matches the icon chosen in
	 * updatePadding: undo, replay speech, or start voice input.
	 */
	private final OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(step == 256) {
				if(subStep == 0) {
					undoLastAnswer();
					updateView();
				} else if (voiceOutputEnabled){
					Speaker.GetInstance().SpeakOut(engText,  null);
				}
			} else if (step == 1){
				startVoiceInput();
			} else {
				undoLastAnswer();
				updateView();
			}
		}
	};

	private void loadStateSafely() {
		try {
			loadSavedData();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Does nothing if the user has already moved on, that is, step is no longer 256.
	 * onSaveInstanceState removes any pending run of this task.
	 */
	private final Runnable retryTask = new Runnable() {		
		@Override
		public void run() {
			if(step != 256) {
				return;
			}			
			startTest();
			updateView();
		}
	};

	/**
	 * If the subclass reports isResumable, only the result is shown. Otherwise the histories are
	 * cleared and the tiles are rebuilt. ByWord takes up to the first 8 tokens in shuffled order.
	 * ByWordWithPair shuffles the positions and puts sentence i/2 at pairIndexes[i] for even i and
	 * its distractor for odd i. Example: shuffled [3, 0, 5, 1] puts token 0 at tile 3, its
	 * distractor at tile 0, token 1 at tile 5 and its distractor at tile 1. ByLetter leaves words
	 * as it is.
	 */
	private void startTest() {
		try {
			if(isResumable()) {
				showResult(goodCount, badCount);
				return;
			}

			wordHistory.clear();
			positionHistory.clear();
			stepsHistory.clear();
			englishText.setText(null);

			step = 1;

			// Full reset unless keepRepeatCount is set and exactly one wrong attempt has been
			// made, so a single retry keeps the same alternatives and progress.
			if (!keepRepeatCount || repeatCount == 0 || repeatCount > 1) {
				repeatCount = 0;
				engAlternatives.clear();
				random = new Random(System.currentTimeMillis());
				resetProgress();
			}

			if (testMethod == TestMethod.ByWord) {
				words = new Word[Math.min(sentences.size(), 8)];
				for (int i = 0; i < words.length; i++) {
					words[i] = new Word(sentences.get(i));
				}

				Collections.shuffle(Arrays.asList(words));
			} else if (testMethod == TestMethod.ByWordWithPair) {
				Collections.shuffle(pairIndexes);

				words = new Word[pairIndexes.size()];
				for (int i = 0; i < pairIndexes.size(); i++) {
					if (i % 2 == 0) {
						words[pairIndexes.get(i)] = new Word(sentences.get(i / 2));
					} else {
						words[pairIndexes.get(i)] = new Word(sentencePairs.get(i / 2));
					}
				}
			}

			setupInput();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	private void startVoiceInput() {
		// 10 - maksimal'noe chislo variantov raspoznavaniya
		VoiceInput.startRecognition(this, 10);
	}

	/**
	 * ByLetter simply clears the typed text. Nothing is undone at step 1 or below, or after a
	 * check. Otherwise the last tile is restored with the text it had when tapped, which
	 * overwrites any refill recordAnswer gave it, and reactivated. The pair mode pops its second
	 * entry too. A speech answer has no position entry, so only its word and step are popped.
	 */
	private void undoLastAnswer() {
		if (testMethod == TestMethod.ByLetter) {
			englishText.setText(null);
			return;
		}

		if (step <= 1 || (step == 256 && subStep != 0)) {
			return;
		}

		String lastWord = wordHistory.remove(wordHistory.size() - 1);

		if(!positionHistory.isEmpty()) {
			int wordIndex = positionHistory.remove(positionHistory.size() - 1);
			words[wordIndex].text = lastWord;
			words[wordIndex].active = true;

			if(testMethod == TestMethod.ByWordWithPair) {
				lastWord = wordHistory.remove(wordHistory.size() - 1);
				wordIndex = positionHistory.remove(positionHistory.size() - 1);
				words[wordIndex].text = lastWord;
				words[wordIndex].active = true;
			}
		}
		
		if(!stepsHistory.isEmpty()) {
			step = stepsHistory.remove(stepsHistory.size() - 1);
		}
	}

	/**
	 * Called after onItemClick has already set step to the new value. Tiles are refilled with the
	 * next unshown token, or switched off on the final tap. Example: the first ByWord tap sets
	 * step 2, so the refill index is 6 + 2 = 8, the token just after the 8 shown. In pair mode, 2
	 * + 2 = 4 follows the 4 shown pairs.
	 */
	private void recordAnswer(int wordIndex) {
		if (wordIndex < 0) {
			return;
		}

		int pairIndex = findPairIndex(wordIndex);

		wordHistory.add(words[wordIndex].text);
		positionHistory.add(wordIndex);
		if (testMethod == TestMethod.ByWordWithPair) {
			wordHistory.add(words[pairIndex].text);
			positionHistory.add(pairIndex);
		}

		if (step == 256) {
			words[wordIndex].active = false;
			if (testMethod == TestMethod.ByWordWithPair) {
				words[pairIndex].active = false;
			}
		} else if(testMethod == TestMethod.ByWord) {
			setWordText(wordIndex, 6 + step, sentences);
		} else if(testMethod == TestMethod.ByWordWithPair) {
			setWordText(wordIndex, 2 + step, sentences);
			setWordText(pairIndex, 2 + step, sentencePairs);
		}
	}

	/**
	 * Returns a recognition candidate that WordComparer.sameText matches against engText.
	 * Otherwise it builds an answer position by position: for each reference token it takes the
	 * first candidate whose token at that position is a synonym, or else candidate 0's token.
	 * Candidates are tokenized lazily and cached in the vector, and a candidate that fails is
	 * skipped.
	 */
	private String pickSpokenResult(ArrayList<String> serverWords) {
		try {
			for (int i = 0; i < serverWords.size(); i++) {
				if (WordComparer.sameText(serverWords.get(i), engText)) {
					return serverWords.get(i);
				}	
			}

			ArrayList<String> englishWords = new ContractionTokenizer().tokenize(engText);
			SentenceBuilder builder = new SentenceBuilder();
			Vector<ArrayList<String>> alternatives = new Vector<ArrayList<String>>();
			alternatives.setSize(serverWords.size());

			for (int i = 0; i < englishWords.size(); i++) {
				boolean found = false;
				for (int j = 0; j < serverWords.size(); j++) {
					try {
						ArrayList<String> alternative = alternatives.get(j);
						if (alternative == null) {
							alternative = new ContractionTokenizer().tokenize(serverWords.get(j));
							alternatives.set(j, alternative);
						}

						if (alternative.size() > i) {
							if (WordComparer.isSynonym(alternative.get(i), englishWords.get(i))) {
								found = true;
								builder.append(alternative.get(i));
								break;
							}
						}
					} catch (Exception e) {
					}					
				}

				// If candidate 0 failed to tokenize, its slot is still null; this then throws, and
				// the outer catch returns the raw first candidate.
				if (!found && alternatives.get(0).size() > i) {
					builder.append(alternatives.get(0).get(i));
				}
			}

			return builder.toString();
		} catch (Exception e) {
			return serverWords.get(0);
		}		
	}

	protected int getRepeatCount() {
		return repeatCount;
    }

	protected void onWrongAnswer() {
		// Subclasses overriding this need to keep subStep at 2, because updateView and the main
		// layout's click handler branch on it.
		subStep = 2;
		badCount++;
	}

	protected void onCorrectAnswer() {
		// Subclasses overriding this need to keep subStep at 1 for the same reason.
		subStep = 1;
		goodCount++;
	}

	protected void setCounters(int good, int bad) {
		goodCount = good;
		badCount = bad;
    }

	protected void setStatistic(byte[] s) {
		statistic = s;
    }

	/**
	 * Derives endSymbol from the prompt's last character, collects the alternatives, and tokenizes
	 * the main answer into sentences. With a dictionary, each token gets one random distractor
	 * that does not occur in the sentence, or any dictionary entry if all of them do. Any
	 * exception is printed and leaves the fields set so far.
	 */
	protected void showTest(TranslationTable table, Hashtable<String, String[]> sentenceDict) {
		try {
			rusText = table.getByLanguage(Lang.Rus);
			endSymbol = rusText.charAt(rusText.length() - 1);

			engAlternatives.clear();
			for (int i = 0; i < table.count(); i++) {
				engAlternatives.add(table.getTranslation(i, Lang.Eng.toString()));
			}

			String text = table.getByLanguage(Lang.Eng);
			text = TranslationTable.splitAlternatives(text, engAlternatives);

			sentences = new SentenceTokenizer().tokenize(text);
			SentenceBuilder builder = new SentenceBuilder().appendAll(sentences);
			engText = builder.terminate(endSymbol);

			if (sentenceDict != null) {
				HashSet<String> set = new HashSet<String>(sentences);

				sentencePairs = new ArrayList<String>();
				for (int i = 0; i < sentences.size(); i++) {
					String[] altSentences = sentenceDict.get(sentences.get(i));
					ArrayList<String> results = new ArrayList<String>();
					// A token missing from the dictionary gives null here, which throws and ends
					// setup through the catch below.
					for (String s : altSentences) {
						if (!set.contains(s)) {
							results.add(s);
						}
					}

					String selected = results.isEmpty() ? randomElement(altSentences) : randomItem(results);
					sentencePairs.add(selected);
				}

				pairIndexes = new ArrayList<Integer>();

				// Two tiles per token, capped at 8: 3 tokens give positions 0..5, and 5 tokens
				// give 0..7.
				int upperBound = Math.min(sentences.size() * 2, 8);
				for (int i = 0; i < upperBound; i++) {
					pairIndexes.add(i);
				}
			} else {
				// Without a dictionary there are no distractors, so the pair mode falls back to
				// ByWord.
				if (testMethod == TestMethod.ByWordWithPair) {
					testMethod = TestMethod.ByWord;
				}

				sentencePairs = null;
				pairIndexes = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Tags the grid with the next step; once that would exceed the token count, the tag becomes
	 * 256 so the next tap finishes the answer. Example: with 3 tokens, taps at steps 1 and 2 lead
	 * to 2 and 3, and the tap at step 3 leads to 256.
	 */
	protected void updateWordsGrid()
	{
        if(step == 256)
            return;
		
	    int next = step + 1;
	    if(next > sentences.size())
	    {
	        next = 256;
	    }

	    showGridWords(wordsGrid, next, words);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_CODE_RECOGNITION) {
            if(resultCode == RESULT_OK) {
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if(results.size() > 0) {
                    String spoken = pickSpokenResult(results);

					if(testMethod == TestMethod.ByLetter) {
						englishText.setText(spoken);
					} else {
						wordHistory.add(spoken);
						stepsHistory.add(step);

						step = 256;
						subStep = 0;

						boolean oldAutoAdd = autoAdvance;
						autoAdvance = false;
						updateView();
						autoAdvance = oldAutoAdd;
					}

                } 
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if(testMethod == TestMethod.ByLetter && englishText.getText().length() == 0) {
			confirmExit();
		} else if((testMethod == TestMethod.ByWord && step == 1) || (testMethod == TestMethod.ByWordWithPair && step == 1)) {
			confirmExit();
		} else {
			if(step == 256 && subStep != 0) {
				startTest();
				updateView();
			} else {
				undoLastAnswer();
				updateView();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    if(savedInstanceState != null)
	    {
		restoreState(savedInstanceState);
	    }

		super.onCreate(savedInstanceState);

		wordsAdapter = new WordGridAdapter(this);

		Resources res = getResources();
		contentColor = ThemeUtils.resolveColor(this, R.attr.theme_color_content);
		goodBackground = new ColorDrawable(ThemeUtils.resolveColor(this, R.attr.theme_color_background_good));
		badBackground = new ColorDrawable(ThemeUtils.resolveColor(this, R.attr.theme_color_background_bad));

		okStrings = res.getStringArray(R.array.okStrings);

		setContentView(R.layout.activity_lesson);

		mainLayout = findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Screen taps check an unchecked answer (0) or leave a checked one (1 or 2). Any
				// other subStep only redraws.
				switch(subStep) {
				case 0: // Vse normal'no nuzhno check
					checkAnswer();
					break;

				case 1: // Vse normal'no - nuzhno idti dal'she
				case 2: // Oshibka - idem dal'she
					subStep = -1;
					startTest();
					break;
				}

				updateView();
			}
		});

		mainLayout.setClickable(false);

		nativeText = (TextView) findViewById(R.id.nativeText);
		nativeText.setTextColor(contentColor);
		englishText = (EditText) findViewById(R.id.englishText);
		englishText.setTextColor(contentColor);
		englishImage = (ImageView) findViewById(R.id.englishTextImage);
		englishImage.setOnClickListener(clickListener);
		micIcon = DrawableCache.getTintedDrawable(this, R.drawable.mic, 0xFF999999);
		backspaceIcon = DrawableCache.getTintedDrawable(this, R.drawable.backspace, 0xFF999999);
		speakerIcon = DrawableCache.getTintedDrawable(this, R.drawable.speaker, 0xFF999999);
		rightText = (TextView) findViewById(R.id.rightText);
		okText = (TextView) findViewById(R.id.okText);
		hintText = (TextView) findViewById(R.id.hintText);
		wordsGrid = (GridView) findViewById(R.id.wordsGrid);
		wordsGrid.setOnItemClickListener(this);
		setupStatGrid(res);

		loadStateSafely();
		if(savedInstanceState == null) {
			startTest();
		} else if(step == 256) {
			if(waitForVoice && subStep == 1 /* zhdet prochteniya - nado idti */) {
				startTest();
			}
		}

		// Attached after startTest has filled words, so the first bind sees the current tiles.
		wordsGrid.setAdapter(wordsAdapter);
		exitMessage = getString(R.string.on_exit_text);
	}

	@Override
	protected void onDestroy() {
		Speaker.GetInstance().Shutdown();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In ByLetter, taps on the check tile are ignored while the field is empty. Tile modes may
		// speak the tapped word.
		Word word = (Word)parent.getItemAtPosition(position);		
		switch(testMethod) {
		case ByLetter:
			if(englishText.getText().length() == 0) {
				return;
			}
			hideKeyboard();
			break;
		case ByWord:
		case ByWordWithPair:
			if(speakOnTap) {
				Speaker.GetInstance().SpeakOut(word.text, null);
			}
			break;
		}

		stepsHistory.add(step);
		// The grid tag set in showWords decides the new step, which becomes 256 on the final tap.
		step = (Integer)parent.getTag();

		if(testMethod == TestMethod.ByWord || testMethod == TestMethod.ByWordWithPair) {
			// The grid position doubles as the index into words.
			recordAnswer(position);
		}

		if (step == 256) {
			if (!autoAdvance && testMethod != TestMethod.ByLetter) {
				subStep = 0;
				updateView();
			} else {
				checkAnswer();
			}
		} else {
			updateView();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		updateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Input is set up again on each resume so that the keyboard state matches testMethod. The
		// speaker is initialized only when a speech option is on.
		setupInput();
		updateView();
		if(speakOnTap || voiceOutputEnabled) {
			Speaker.GetInstance().Init(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    try {
		englishText.removeCallbacks(retryTask);
		super.onSaveInstanceState(outState);
		outState.putInt("repeatCount", repeatCount);
		outState.putString("rusVerificationText", rusText);
		outState.putString("engVerificationText", engText);
		outState.putStringArrayList("engAlternativeVerificationText", engAlternatives);
		outState.putInt("currentStep", step);
		outState.putInt("currentSubstep", subStep);
		outState.putParcelableArray("currentWords", words);
		outState.putIntegerArrayList("currentPairs", pairIndexes);
		outState.putStringArrayList("sentenceStrings", sentences);
		outState.putStringArrayList("sentencePairStrings", sentencePairs);
		outState.putInt("counterGood", goodCount);
		outState.putInt("counterBad", badCount);
		outState.putInt("testMethod", testMethod.ordinal());
		outState.putStringArrayList("lastPressedWordsHistory", wordHistory);
		outState.putIntegerArrayList("positionHistory", positionHistory);
		outState.putIntegerArrayList("stepsHistory", stepsHistory);
		outState.putParcelableArrayList("userAnswerErrorReport", userErrorReport); 
		outState.putParcelableArrayList("correctAnswerErrorReport", correctErrorReport);
		outState.putChar("endSymbol", endSymbol);
		outState.putByteArray("statistic", statistic);
	    } catch(Exception e) {
	        e.printStackTrace();
	    }		
	}
	
	/**
	 * Hook for subclasses; when true, startTest shows the result instead of a new test.
	 */
	protected boolean isResumable() {
		return false;
	}
	
	/**
	 * random.nextInt throws for an empty list, so callers pass non-empty ones; showTest only calls
	 * this when results is non-empty.
	 */
	protected static <T> T randomItem(ArrayList<T> items) {
		return items.get(random.nextInt(items.size()));
	}
	
	protected static <T> T randomElement(T[] elements) {
	    return elements[random.nextInt(elements.length)];
	}
	
	protected abstract void loadSavedData();
	protected abstract void showResult(int good, int bad);
	protected abstract void resetProgress();

	// Dialog dlya podtverzhdeniya vyhoda iz trenirovki
	protected String exitMessage;

	/**
	 * Only the positive button closes the screen; the negative button just dismisses the dialog.
	 */
	protected void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.exit))
				.setMessage(exitMessage)
				.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				PolyglotBaseActivity.this.finish();
			}
		});
		
		builder.setNegativeButton(getString(R.string.no), null).show();
	}

	/**
	 * ByLetter returns the raw typed text without adding a terminator. ByWordWithPair keeps only
	 * the even entries, the tapped tiles, unless there is a single entry from speech. Example:
	 * history [go, went, home, house] gives "go home" plus endSymbol.
	 */
	protected String buildAnswerText() {
		SentenceBuilder sb = new SentenceBuilder();
		switch (testMethod) {
		case ByLetter:
			return englishText.getText().toString();
		case ByWordWithPair:
			if (wordHistory.size() == 1) {
				sb.append(wordHistory.get(0));
			} else {
				for (int i = 0; i < (wordHistory.size() / 2); i++) {
					sb.append(wordHistory.get(i * 2));
				}
			}

			return sb.terminate(endSymbol);
		case ByWord:
			sb.appendAll(wordHistory);
			return sb.terminate(endSymbol);
		}

		return "Unknown Test Method";
	}
}
