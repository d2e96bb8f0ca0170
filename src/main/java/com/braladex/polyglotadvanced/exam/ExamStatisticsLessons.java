/*
 * Shows per-lesson results of one finished exam chosen by the index extra, listing its lessons
 * through LessonStatsAdapter and putting the covered lesson ranges in the action bar subtitle;
 * Back returns to the exam list.
 */
package com.braladex.polyglotadvanced.exam;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.BaseActivity;

import java.util.ArrayList;

/**
 * Активность для отображения статистики по экзаменам
 * 
 */
public class ExamStatisticsLessons extends BaseActivity {

	private ArrayList<ExamLesson> lessons;
	private ListView lessonsListView;

	/**
	 * Возврат к списку экзаменов
	 */
	@Override
	public void onBackPressed() {
		// Closes this screen and brings ExamStatisticsMain forward; CLEAR_TOP with SINGLE_TOP
		// reuses an instance already in the task rather than stacking a new one.
		this.finish();

		Intent intent = new Intent(this, ExamStatisticsMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Применяем тему
		ThemeUtils.applyTheme(this);

		// Control volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_stat_main_activity);

		// Index counted from the newest exam
		int latest = getIntent().getIntExtra("index", 0);

		ArrayList<ExamRecord> exams = Program.database.getFinishedExams(Program.getCurrentUser().index);
		// The index counts back from the end of the list: with 5 finished exams, index 0 selects
		// element 4 and index 4 selects element 0.
		ExamRecord lastExam = exams.get(exams.size() - latest - 1);

		this.lessons = lastExam.lessons;

		// Create adapter
		LessonStatsAdapter adapter = new LessonStatsAdapter(this.lessons);
		this.lessonsListView = (ListView) findViewById(R.id.examsListView);
		this.lessonsListView.setAdapter(adapter);

		// Handle click on item
		this.lessonsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		getSupportActionBar().setTitle(R.string.exam_stat_title);
		getSupportActionBar().setSubtitle("Lessons: " + lastExam.getLessonRanges());
	}
}
