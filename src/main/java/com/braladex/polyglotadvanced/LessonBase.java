/*
 * Shared base for lesson activities. It maps lessonNumber to a Program progress index
 * (lessonNumber-16) used for statistics, rating and unlocking. It also sets the test mode from
 * preferences before PolyglotBaseActivity.onCreate runs and shows a rating panel in the action
 * bar. Subclasses must set lessonNumber before calling super.onCreate; each answer callback
 * updates Program progress, refreshes statistics and notifies BackupManager.
 */
package com.braladex.polyglotadvanced;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.DrawableCache;
import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.engine.PolyglotBaseActivity;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.braladex.polyglotadvanced.engine.TranslationTable;
import com.talvenix.social.SocialApplication;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

abstract class LessonBase extends PolyglotBaseActivity {
	/**
	 * Zero until a subclass sets it; for example, 29 gives progress index 13 and next-lesson index
	 * 14.
	 */
	protected int lessonNumber = 0;

	/**
	 * Inflated in onCreate and attached as the action view of the statistic menu item in
	 * onCreateOptionsMenu.
	 */
	private View ratingView;
	private TextView ratingText;
	private TextView goodText;
	private TextView badText;
	
	@Override
	protected void onWrongAnswer() {
		super.onWrongAnswer();
		// A wrong answer resets this lesson's progress, then the refreshed lesson data goes to
		// setStatistic.
		Program.resetLessonProgress(lessonNumber-16);
		setStatistic(Program.getLessonData(lessonNumber-16));
		(new BackupManager(SocialApplication.getAppContext())).dataChanged();
	}

	@Override
	protected void onCorrectAnswer() {
		super.onCorrectAnswer();
		Program.completeLessonProgress(lessonNumber-16);
		setStatistic(Program.getLessonData(lessonNumber-16));
		(new BackupManager(SocialApplication.getAppContext())).dataChanged();

		// проверим, надо ли открыть новое задание
		if (Program.getRating(lessonNumber-16)>=4.5f && Program.getLessonLevel(lessonNumber-15)==0 && lessonNumber<32) {
			Program.unlockLesson(lessonNumber-15);
			
			// сообщим пользователю и предложим что-то сделать
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.lesson_unlocked_title)
					.setMessage(R.string.lesson_unlocked_text).setIcon(android.R.drawable.ic_dialog_info);

			builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Yes closes the lesson screen; No only dismisses the dialog.
					LessonBase.this.finish();
				}
			});
			
			builder.setNeutralButton(getString(R.string.share), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
			        // Any failure to build or start the chooser is swallowed.
			        try {
			            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			            shareIntent.setType("text/plain");
			            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			            // Add data to the intent, the receiving app will decide what to do with it.
			            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Полиглот");
			            // The share text names the newly opened lesson as lessonNumber+1, appended
			            // directly after the store link.
			            shareIntent.putExtra(Intent.EXTRA_TEXT, 
			            		"http://play.google.com/store/apps/details?id=com.braladex.polyglotadvanced"+
			            		LessonBase.this.getString(R.string.lesson_unlocked_share_text, lessonNumber+1));
			            LessonBase.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
			        }
			        catch(Exception exc) {
			        }
				}
			});
			
			builder.setNegativeButton(getString(R.string.no), null).show();
		}
	}

	@Override
	protected void showResult(int goodTests, int badTests) {
		// Locale.ENGLISH keeps a dot as the decimal separator; "%3.1f" renders 4.5 as "4.5" and 10
		// as "10.0".
		ratingText.setText(String.format(Locale.ENGLISH, "%3.1f", Program.getRating(lessonNumber-16)));
		goodText.setText(Integer.toString(goodTests));
		badText.setText(Integer.toString(badTests));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			ThemeUtils.applyTheme(this);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			setStatistic(Program.getLessonData(lessonNumber-16));
			
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			// Preferences are copied into static PolyglotBaseActivity fields before
			// super.onCreate, so every later lesson screen shares the same values.
			PolyglotBaseActivity.autoAdvance = settings.getBoolean("autoCheckTestResult", true);
			PolyglotBaseActivity.waitForVoice = settings.getBoolean("autoSwitchToNextTest", true);
			PolyglotBaseActivity.speakOnTap = settings.getBoolean("speak_word", false);
			PolyglotBaseActivity.voiceOutputEnabled = settings.getBoolean("speak_sentence", true);
			keepRepeatCount=true;

			// Hard tests letter by letter, Easy word by word, and Normal word by word with pairs;
			// the method is fixed before super.onCreate.
			if (getTestLevel()==TestLevel.Hard) {
				testMethod = PolyglotBaseActivity.TestMethod.ByLetter;
			}else if (getTestLevel()==TestLevel.Easy) {
				testMethod = PolyglotBaseActivity.TestMethod.ByWord;
			}else {
				testMethod = PolyglotBaseActivity.TestMethod.ByWordWithPair;
			}
			
			super.onCreate(savedInstanceState);

			// подготовим панель статистики
			LayoutInflater inflater = this.getLayoutInflater();
			
			// Inflated without a parent because it becomes a menu action view, not part of the
			// content layout.
			ratingView = inflater.inflate(R.layout.rating, null);
			ratingText = (TextView) ratingView.findViewById(R.id.rating);
			goodText = (TextView) ratingView.findViewById(R.id.good);
			badText = (TextView) ratingView.findViewById(R.id.bad);

			// вставим текущий заголовок
			androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(getIntent().getStringExtra("title"));
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}

		} catch (Exception e) {
			// A failure anywhere above is printed, and later steps, including the rating panel
			// setup, are skipped.
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lesson_menu, menu);
		
		MenuItem fullHelp = menu.findItem(R.id.menu_help_full);
		// The help icon is tinted white for the action bar.
		fullHelp.setIcon(DrawableCache.getTintedDrawable(this, R.drawable.menu_help, Color.WHITE));
		
		MenuItem mi = menu.findItem(R.id.statistic);
		mi.setActionView(ratingView);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.menu_help_full) {
			Intent intent = new Intent(this, HtmlHelp.class);
			intent.putExtra("title", getIntent().getStringExtra("title"));
			// The help page is chosen by lesson number, for example lesson29_help.html.
			intent.putExtra("fileName", "lesson"+lessonNumber+"_help.html");
			startActivity(intent);
		}
		// Every selection still reaches the superclass handler, including the two handled above.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Called by subclasses right after loading their data; this base version does nothing.
	 */
	protected void prepareTest(ArrayList<TranslationTable> testData, Hashtable<String, String[]> dictionary) throws Exception {
		
	}
	
	protected static enum TestLevel {
		Easy, Normal, Hard
	}
	
	private TestLevel testLevel;
	
	/**
	 * Reads the level once and caches it. The stored text is compared with the localized hard and
	 * easy strings; any other value, or an exception, yields Normal.
	 */
	protected TestLevel getTestLevel() {
		try {
			if (testLevel==null) {
				testLevel=TestLevel.Normal;
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				String str=settings.getString(getString(R.string.test_level), getString(R.string.normal));
				if (str.equals(getString(R.string.hard))) {
					testLevel=TestLevel.Hard;
				}else if (str.equals(getString(R.string.easy))) {
					testLevel=TestLevel.Easy;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			testLevel=TestLevel.Normal;
		}
		return testLevel;
	}

}
