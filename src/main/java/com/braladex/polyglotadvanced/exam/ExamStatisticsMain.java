/*
 * Lists the current user's finished exams and opens ExamStatisticsLessons for the tapped one,
 * passing the tapped list position as the index extra; Back returns to Main.
 */
package com.braladex.polyglotadvanced.exam;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braladex.polyglotadvanced.Main;
import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.BaseActivity;

import java.util.ArrayList;

/**
 * Активность для отображения статистики по экзаменам
 * 
 */
public class ExamStatisticsMain extends BaseActivity {

	private ArrayList<ExamRecord> exams;
	private ListView examsListView;

	/**
	 * Возврат на главный экран
	 */
	@Override
	public void onBackPressed() {
		// Finishes this screen and brings Main forward, reusing an instance already in the task
		// thanks to CLEAR_TOP with SINGLE_TOP.
		this.finish();

		Intent intent = new Intent(this, Main.class);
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

		// Load exam history of the current user
		this.exams = Program.database.getFinishedExams(Program.getCurrentUser().index);

		// Init if only data is present
		if (this.exams != null) {
			// Create adapter
			ExamHistoryAdapter adapter = new ExamHistoryAdapter(this.exams);
			// When the query returns null the list gets no adapter and no click handler, so the
			// screen shows only its title and subtitle.
			this.examsListView = (ListView) findViewById(R.id.examsListView);
			this.examsListView.setAdapter(adapter);

			// Handle click on item
			this.examsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					Intent intent = new Intent(ExamStatisticsMain.this, ExamStatisticsLessons.class);

					// ExamStatisticsLessons reads this position as an offset from the end of the
					// same list, so position 0 opens the last exam in it.
					intent.putExtra("index", index);

					// Start Activity
					startActivity(intent);
				}
			});
		}

		getSupportActionBar().setTitle(R.string.exam_stat_title);
		getSupportActionBar().setSubtitle(R.string.exam_stat_text);
	}
}
