/*
 * Lets the user pick which of lessons 17 to 32 go into an exam, then start or resume that exam.
 * onCreate builds the lesson list and a one-row start list, and gives this activity to their click
 * listeners. onResume reloads the user's stored exam, recomputes which lessons are checked, and
 * refreshes the start row. getSelectedLessonIds turns checked rows into lesson ids.
 * updateExamButton compares those ids with the stored exam, and startExam uses them to add,
 * replace or keep the exam record before opening LessonExam.
 */
package com.braladex.polyglotadvanced.exam;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.u;
import android.widget.ListView;

import com.braladex.polyglotadvanced.Lesson;
import com.braladex.polyglotadvanced.Program;
import com.braladex.polyglotadvanced.R;
import com.braladex.polyglotadvanced.engine.ActivityConfigurator;
import com.braladex.tools.common.Logger;

import java.util.ArrayList;

public class ExamMain extends u {

    LessonAdapter lessonAdapter;
    /**
     * Holds the Lesson rows in display order. The row at index i is lesson i + 17, and its checked
     * flag is what the selection reads.
     */
    ArrayList lessons;

    private ListView lessonListView;

    private ListView examListView;

    private ExamStartAdapter examStartAdapter;

    /**
     * The current user's stored exam, reloaded in each onResume. It is null when the database has
     * none.
     */
    private Exam exam;

    /**
     * Shows the continue strings only when a stored exam exists and its lesson set matches the
     * current selection, and the start strings otherwise. notifyDataSetChanged makes the list
     * redraw the row with the new text.
     */
    final void updateExamButton() {
        if (exam != null && exam.hasSameLessons(getSelectedLessonIds())) {
            examStartAdapter.setTitle(R.string.exam_continue_title);
            examStartAdapter.setText(R.string.exam_continue_text);
        } else {
            examStartAdapter.setTitle(R.string.exam_start_title);
            examStartAdapter.setText(R.string.exam_start_text);
        }
        examStartAdapter.notifyDataSetChanged();
    }

    // Lesson numbers in this part of the course start at 17
    final ArrayList getSelectedLessonIds() {
        // Example: with rows 0 and 2 checked the result is [17, 19]; with none checked it is an
        // empty list.
        ArrayList actual = new ArrayList();
        for (int i = 0; i < lessons.size(); i++)
            if (((Lesson) lessons.get(i)).checked)
                actual.add(i + 16 + 1);
        return actual;
    }

    final void startExam() {
        ArrayList current = getSelectedLessonIds();

        // With no stored exam, a new one built from the selection is added and only its id is
        // logged. The field stays null until the next onResume reloads it.
        if (exam == null) {
            Logger.log("Starting new exam. Id=" + Program.database.addExam(Program.getCurrentUser().id, new Exam(current)));
        } else {
            // A changed selection reuses the stored record: its start time is reset to now and its
            // lessons are replaced before the update is saved. A matching selection leaves the
            // record untouched.
            if (!exam.hasSameLessons(current)) {
                exam.startTime = System.currentTimeMillis();
                exam.setLessons(getSelectedLessonIds());
                Program.database.updateExam(Program.getCurrentUser().id, exam);
                Logger.log("Replacing exam. Id=" + exam.id);
            } else {
                Logger.log("Continueing exam. Id=" + exam.id);
            }
        }
        // LessonExam is opened in every branch, after any database write.
        Intent intent = new Intent(this, LessonExam.class);
        startActivity(intent);
    }

    private void initLessons() {
        lessons = new ArrayList();
        lessons.add(new Lesson(getString(R.string.lesson_17_name), getString(R.string.lesson_17_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_18_name), getString(R.string.lesson_18_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_19_name), getString(R.string.lesson_19_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_20_name), getString(R.string.lesson_20_desc), false));
        lessons.add(new Lesson(getString(R.string.lesson_21_name), getString(R.string.lesson_21_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_22_name), getString(R.string.lesson_22_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_23_name), getString(R.string.lesson_23_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_24_name), getString(R.string.lesson_24_desc), false));
        lessons.add(new Lesson(getString(R.string.lesson_25_name), getString(R.string.lesson_25_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_26_name), getString(R.string.lesson_26_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_27_name), getString(R.string.lesson_27_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_28_name), getString(R.string.lesson_28_desc), false));
        lessons.add(new Lesson(getString(R.string.lesson_29_name), getString(R.string.lesson_29_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_30_name), getString(R.string.lesson_30_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_31_name), getString(R.string.lesson_31_desc), true));
        lessons.add(new Lesson(getString(R.string.lesson_32_name), getString(R.string.lesson_32_desc), false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityConfigurator.configure(this);
        // The hardware volume keys then adjust media volume while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        super.onCreate(savedInstanceState);
        // The lessons must exist before the adapter below is built from them.
        initLessons();
        setContentView(R.layout.exam_main_activity);

        lessonAdapter = new LessonAdapter(lessons);
        lessonListView = (ListView) findViewById(R.id.lessonsListView);
        lessonListView.setAdapter(lessonAdapter);
        lessonListView.setOnItemClickListener(new LessonItemClickListener(this));
        Program.setupListView(lessonListView);

        examStartAdapter = new ExamStartAdapter(R.drawable.ic_exam_start, R.string.exam_start_title, R.string.exam_start_text, 3);
        examListView = (ListView) findViewById(R.id.examListView);
        examListView.setAdapter(examStartAdapter);
        examListView.setOnItemClickListener(new ExamItemClickListener(this));
        Program.setupListView(examListView);

        g().a(R.string.exam_main_title);
        g().b(R.string.exam_main_text);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked states are rebuilt from scratch on each resume, so ticks made before leaving the
        // screen are replaced by the rule below.
        exam = Program.database.getExam(Program.getCurrentUser().id);

        // Every fourth lesson is never selected
        if (exam != null) {
            for (int i = 0; i < lessons.size(); i++) {
                if ((i + 1) % 4 == 0)
                    ((Lesson) lessons.get(i)).checked = false;
                else {
                    // A lesson is preselected only when its progress is nonzero and the stored
                    // exam already contains its id. For example, index 4 also needs id 21 in the
                    // exam.
                    int progress = Program.getLessonProgress(i + 1);
                    ((Lesson) lessons.get(i)).checked = (progress != 0) && (exam.getLessons().contains(16 + i + 1));
                }
            }
        } else
            for (int i = 0; i < lessons.size(); i++) {
                if ((i + 1) % 4 == 0)
                    ((Lesson) lessons.get(i)).checked = false;
                else {
                    // Without a stored exam, nonzero progress alone selects the lesson.
                    int progress = Program.getLessonProgress(i + 1);
                    ((Lesson) lessons.get(i)).checked = (progress != 0);
                }
            }

        // Redraws the checkboxes first, then the start row, whose text depends on the new
        // selection.
        lessonAdapter.notifyDataSetChanged();
        updateExamButton();
    }
}
