/*
 * Shows the sublesson list for one lesson. The lesson id, title and description come from the
 * launching intent, and the word dictionary for that id is loaded from R.xml.words and shown
 * through LessonPathAdapter. Row 0 opens the lesson's own activity, the last row opens its help
 * page, and each row between opens WordsActivity for course position - 1. Word scores are re-read
 * from Program on every resume, so scores saved on the words screen show on return.
 */
package com.braladex.polyglotadvanced;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.braladex.polyglotadvanced.engine.Dictionary;
import com.braladex.polyglotadvanced.engine.HtmlHelp;
import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.braladex.polyglotadvanced.loaders.LessonLoader;
import com.talvenix.social.BaseActivity;

public class SublessonsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private String title, description;
    private int lessonId;
    private Dictionary course;
    private LessonPathAdapter adapter;

    /**
     * Copies each non-ignored card's stored score, looked up by lesson id and the course's id,
     * into the loaded dictionary; ignored cards keep whatever score they already had.
     */
    private void updateWordScores(){
        for (Dictionary.Course subdictionary : course.courses) {
            for (Dictionary.Chapter chapter : subdictionary.chapters) {
                for (Dictionary.Card card : chapter.cards) {
                    if (card.ignored) continue;
                    card.score = Program.getWordScore(lessonId, subdictionary.id, card);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        // 0 when the extra is missing.
        lessonId = getIntent().getIntExtra("lesson_id", 0);
        title = getIntent().getStringExtra("title");
        description = getIntent().getStringExtra("desc");
        try {
            course = LessonLoader.loadLesson(this, R.xml.words, lessonId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built before super.onCreate from the course list loaded above and the lesson id from the
        // intent.
        adapter = new LessonPathAdapter(course.courses, lessonId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_lessons);
        ((TextView)findViewById(R.id.title)).setText(description);
        ListView lv = (ListView)findViewById(R.id.list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            getSupportActionBar().setTitle(title);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        // Scores are refreshed before the adapter is notified, so the list redraws with the new
        // values.
        updateWordScores();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        if(position == 0){
            Class[] activities = {Lesson17.class, Lesson18.class, Lesson19.class, Lesson20.class,
                    Lesson21.class, Lesson22.class, Lesson23.class, Lesson24.class, Lesson25.class,
                    Lesson26.class, Lesson27.class, Lesson28.class, Lesson29.class, Lesson30.class,
                    Lesson31.class, Lesson32.class };
            // The table covers ids 17 to 32 in order, so lesson 20 opens activities[3], which is
            // Lesson20.
            Intent intent = new Intent(getApplicationContext(), activities[lessonId - 17]);
            intent.putExtra("title", title);
            startActivity(intent);
            return;
        }
        if(position == adapter.getCount()-1){
            Intent intent = new Intent(this, HtmlHelp.class);
            // The help file name embeds the id, so lesson 20 opens lesson20_help.html.
            intent.putExtra("fileName", "lesson" + lessonId + "_help.html");
            intent.putExtra("title", title);
            startActivity(intent);
            return;
        }

        // Rows between the first and last map to courses offset by one: row 1 is course 0, row 2
        // is course 1.
        final Dictionary.Course subdictionary = course.courses.get(position-1);
        // A course that still has weak cards opens at once; otherwise the user is asked first, yes
        // opens it with reset_statistic set to true, and no does nothing.
        if(subdictionary.hasWeakCards()){
            openWordsScreen(subdictionary, false);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.all_words_learned_text2)
                .setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                openWordsScreen(subdictionary, true);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }
        );
        builder.show();
    }

    /**
     * Passes the lesson id, titles, course id and reset flag that the words screen reads from its
     * intent.
     */
    private void openWordsScreen(Dictionary.Course subdictionary, boolean resetStatistic){
        Intent intent = new Intent(this, WordsActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subdictionary.name);
        intent.putExtra("subdictionary_id", subdictionary.id);
        intent.putExtra("reset_statistic", resetStatistic);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home arrow acts like the back button.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
