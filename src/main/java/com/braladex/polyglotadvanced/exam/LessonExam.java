/*
 * Runs an exam over several lessons: the active exam record says which lessons are included and
 * how many answers each already has. Question and dictionary tables for those lessons are parsed
 * from XML resources into static caches, and a shuffled queue of tests tops each lesson up to ten
 * questions. The base activity drives the flow, with resetProgress showing the next queued test
 * and the answer callbacks updating and saving the record. When the queue is empty, isResumable
 * stores the finish time, shows the score and opens the lesson statistics.
 */
package com.braladex.polyglotadvanced.exam;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.engine.PolyglotBaseActivity;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.braladex.polyglotadvanced.loaders.StringTableLoader;
import com.braladex.polyglotadvanced.loaders.TestDataLoader;
import com.talvenix.social.SocialApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Random;

//Активность для сдачи экзамена по нескольким урокам
public class LessonExam extends PolyglotBaseActivity {

	/**
	 * Tests still to be shown; resetProgress takes from the front, and the list is saved in
	 * onSaveInstanceState so a recreated activity continues the same queue.
	 */
	ArrayList<TestInfo> pendingTests;
	TestInfo currentTest;
	ExamRecord examRecord;

	private View countersView;
	private TextView goodCountView;
	private TextView badCountView;

	/**
	 * Caches keyed by lesson number, shared by all instances for the life of the process, so a
	 * lesson's XML is parsed once; a test addresses its question by lesson number plus index into
	 * that lesson's table.
	 */
	static Hashtable<Integer, ArrayList<TranslationTable>> questionsByLesson = new Hashtable<Integer, ArrayList<TranslationTable>>();
	static Hashtable<Integer, Hashtable<String, String[]>> dictionariesByLesson = new Hashtable<Integer, Hashtable<String, String[]>>();

	/**
	 * Выбор справки, соответствующей текущему уроку.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		// Opens the help page for the lesson of the current test, padded to two digits: lesson 17
		// gives lesson17_help.html. This needs currentTest to be set.
		if (id == R.id.menu_help_full) {
			Intent intent = new Intent(this, HtmlHelp.class);
			String helpFileName = String.format("lesson%02d_help.html", currentTest.lessonNumber);
			intent.putExtra("fileName", helpFileName);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("tests", this.pendingTests);
		outState.putParcelable("currentTestInfo", this.currentTest);
	}

	/**
	 * Создание меню
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.exam_menu, menu);

		Drawable icon = DrawableCache.getTintedDrawable(this, R.drawable.menu_help, 0xFFFFFFFF);
		menu.findItem(R.id.menu_help_full).setIcon(icon);

		// The counters view built in onCreate becomes the statistics item's action view, so the
		// counts that showResult writes appear in the action bar.
		menu.findItem(R.id.statistic).setActionView(countersView);

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Применяем тему
		ThemeUtils.applyTheme(this);

		// Control volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Метод оценки знаний
		testMethod = getTestMethod();

		// Load the current exam
		this.examRecord = Program.database.getActiveExam(Program.getCurrentUser().index);

		SharedPreferences pa = PreferenceManager.getDefaultSharedPreferences(this);
		autoAdvance = pa.getBoolean("autoCheckTestResult", true);
		waitForVoice = pa.getBoolean("autoSwitchToNextTest", true);
		speakOnTap = pa.getBoolean("speak_word", false);
		voiceOutputEnabled = pa.getBoolean("speak_sentence", false);

		// After recreation the queue and current test come back from the bundle, which also makes
		// buildTests keep that queue instead of building a new one.
		if (savedInstanceState != null) {
			this.pendingTests = savedInstanceState.getParcelableArrayList("tests");
			this.currentTest = (TestInfo) savedInstanceState.getParcelable("currentTestInfo");
		}
		// Инициализация счетчиков
		int good_count = 0;
		int bad_count = 0;
		// Counters start from the totals already stored in the record, so a resumed exam shows the
		// answers given earlier.
		for (ExamLesson lesson : this.examRecord.lessons) {
			good_count += lesson.rightCount;
			bad_count += lesson.wrongCount;
		}
		setCounters(good_count, bad_count);
		//
		super.onCreate(savedInstanceState);

		// The rating image and rating text are hidden so that only the good and bad counts show.
		this.countersView = this.getLayoutInflater().inflate(R.layout.rating, null);
		this.countersView.findViewById(R.id.ratingImage).setVisibility(View.GONE);
		this.countersView.findViewById(R.id.rating).setVisibility(View.GONE);
		this.goodCountView = (TextView) countersView.findViewById(R.id.good);
		this.badCountView = (TextView) countersView.findViewById(R.id.bad);

		this.exitMessage = getString(R.string.exam_exit_text);
		// Заголовок окна
		getSupportActionBar().setTitle(R.string.exam_main_title);
	}

	private void buildTests() {
		if (this.pendingTests != null)
			return;

		this.pendingTests = new ArrayList<TestInfo>();
		// Up to 10 tests per lesson, minus those already answered
		for (ExamLesson lesson : this.examRecord.lessons) {
			// Each lesson is topped up to ten answers: a lesson with 3 right and 2 wrong gets 5
			// new tests, and one already at ten or more gets none.
			int requiredTestCount = 10 - lesson.wrongCount - lesson.rightCount;

			for (int testId = 0; testId < requiredTestCount; testId++) {
				TestInfo info = new TestInfo();
				info.lessonNumber = lesson.lessonNumber;
				info.questionIndex = pickRandomQuestion(info.lessonNumber);
				this.pendingTests.add(info);
			}
		}

		// Shuffle tests
		Collections.shuffle(this.pendingTests);
	}

	private int pickRandomQuestion(int lessonNumber) {
		// Retries random indexes until one not yet queued for this lesson turns up, so the
		// lesson's table must hold more questions than the tests already queued for it or the loop
		// does not end.
		Random rand = new Random(System.currentTimeMillis());
		while (true) {
			int pos = rand.nextInt(questionsByLesson.get(lessonNumber).size());
			if (!isTestUsed(lessonNumber, pos))
				return pos;
		}
	}

	private boolean isTestUsed(int lessonNumber, int index) {
		for (TestInfo test : this.pendingTests) {
			if (test.lessonNumber == lessonNumber && test.questionIndex == index)
				return true;
		}
		return false;
	}

	@Override
	protected boolean isResumable() {
		// While tests remain the exam continues; only a call that finds the queue empty finishes
		// and saves the exam.
		if (!this.pendingTests.isEmpty()) {
			return false;
		}

		// All is done
		this.examRecord.finishTime = System.currentTimeMillis();

		// Save test result
		Program.database.updateExam(Program.getCurrentUser().index, this.examRecord);

		Runnable openStatistics = new Runnable() {
			@Override
			public void run() {
				LessonExam.this.finish();
				Intent intent = new Intent(LessonExam.this, ExamStatisticsLessons.class);
				// Index 0 makes ExamStatisticsLessons open the last exam in the finished list.
				intent.putExtra("index", 0);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				LessonExam.this.startActivity(intent);
			}
		};

		double score = this.examRecord.getScore();
		// Only the dialog title depends on the score: 4.5 or more gets the congratulation title,
		// anything lower the plain exam title, and both lead to the statistics screen.
		if (score >= 4.5) {
			SocialApplication.showConfirm(this, "Поздравляем!", String.format("Вы сдали экзамен на %.1f", score), openStatistics);
		} else {
			SocialApplication.showConfirm(this, "Экзамен", String.format("Вы сдали экзамен на %.1f", score), openStatistics);
		}

		return true;
	}

	private void loadDictionary(ArrayList<TranslationTable> testTable, Hashtable<String, String[]> dictionaryTable)
			throws Exception {
	}

	private void loadLesson(int lessonNumber, int tableIdXml, int dictionaryIdXml)
			throws Resources.NotFoundException, Exception {
		// Lessons outside this exam are skipped, and a lesson already in the static caches is not
		// parsed again.
		if (!this.examRecord.getLessonNumbers().contains(lessonNumber))
			return;

		if (questionsByLesson.containsKey(lessonNumber)) {
			return;
		}

		Resources res = getResources();
		ArrayList<TranslationTable> testTable = TestDataLoader.parseTests(res.getXml(tableIdXml));
		Hashtable<String, String[]> dictionaryTable = StringTableLoader.parseStringTable(res
				.getXml(dictionaryIdXml));

		questionsByLesson.put(lessonNumber, testTable);
		dictionariesByLesson.put(lessonNumber, dictionaryTable);

		// Load dictionary
		loadDictionary(testTable, dictionaryTable);
	}

	@Override
	protected void loadSavedData() {
		try {
			// Load lessons data
			loadLesson(17, R.xml.lesson17_test_data, R.xml.lesson17_dictionary);
			loadLesson(18, R.xml.lesson18_test_data, R.xml.lesson18_dictionary);
			loadLesson(19, R.xml.lesson19_test_data, R.xml.lesson19_dictionary);
			loadLesson(21, R.xml.lesson21_test_data, R.xml.lesson21_dictionary);
			loadLesson(22, R.xml.lesson22_test_data, R.xml.lesson22_dictionary);
			loadLesson(23, R.xml.lesson23_test_data, R.xml.lesson23_dictionary);
			loadLesson(25, R.xml.lesson25_test_data, R.xml.lesson25_dictionary);
			loadLesson(26, R.xml.lesson26_test_data, R.xml.lesson26_dictionary);
			loadLesson(27, R.xml.lesson27_test_data, R.xml.lesson27_dictionary);
			loadLesson(29, R.xml.lesson29_test_data, R.xml.lesson29_dictionary);
			loadLesson(30, R.xml.lesson30_test_data, R.xml.lesson30_dictionary);
			loadLesson(31, R.xml.lesson31_test_data, R.xml.lesson31_dictionary);

			buildTests();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCorrectAnswer() {
		super.onCorrectAnswer();

		// Only the first attempt at a test is counted in the record, yet the record is saved after
		// every answer.
		if (getRepeatCount() == 0) {
			this.examRecord.recordAnswer(this.currentTest.lessonNumber, true);
		}

		// Save to the database
		Program.database.updateExam(Program.getCurrentUser().index, this.examRecord);
	}

	@Override
	protected void onWrongAnswer() {
		super.onWrongAnswer();

		if (getRepeatCount() == 0) {
			this.examRecord.recordAnswer(this.currentTest.lessonNumber, false);
		}

		// Save to the database
		Program.database.updateExam(Program.getCurrentUser().index, this.examRecord);
	}

	@Override
	protected void resetProgress() {
		try {
			// Select next test
			this.currentTest = pendingTests.remove(0);
			// Update view
			showTest(questionsByLesson.get(this.currentTest.lessonNumber).get(this.currentTest.questionIndex),
					dictionariesByLesson.get(this.currentTest.lessonNumber));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Обновление информационной части
	 */
	@Override
	protected void showResult(int good, int bad) {
		goodCountView.setText(Integer.toString(good));
		badCountView.setText(Integer.toString(bad));
	}

	/**
	 * Метод оценки знаний
	 */
	protected TestMethod getTestMethod() {
		// The difficulty setting maps hard to ByLetter and easy to ByWord; normal, any other value
		// or a read failure keeps ByWordWithPair.
		TestMethod tm = TestMethod.ByWordWithPair;
		try {
			// Parse user preferences
			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

			String testLevel = p.getString(getString(R.string.test_level), getString(R.string.normal));

			if (testLevel.equals(getString(R.string.hard))) {
				tm = TestMethod.ByLetter;
			} else if (testLevel.equals(getString(R.string.easy))) {
				tm = TestMethod.ByWord;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tm;
	}

}
