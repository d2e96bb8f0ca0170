/*
 * Words screen for one sublesson: it extends WordsBaseActivity by reading and saving each card's
 * score through Program, keyed by lessonId and subdictionaryId, and adds a menu item that opens
 * the word list for the same course.
 */
package com.braladex.polyglotadvanced;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.braladex.polyglotadvanced.engine.Dictionary;

public class WordsActivity extends WordsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Set before super.onCreate runs, from the default preferences; true when the preference
        // is unset.
        speechEnabled = prefs.getBoolean("speak_word_in_words", true);
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if(id == R.id.words_list){
            // Passes the same lesson, title and course id so the list shows this course's words.
            Intent intent = new Intent(this, WordsListActivity.class);
            intent.putExtra("lesson_id", lessonId);
            intent.putExtra("title", title);
            intent.putExtra("subdictionary_id", subdictionaryId);
            startActivity(intent);
            return true;
        }
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int computeRating(Dictionary.Card card){
        // Reads the stored score for the current user; Program returns 0 if the lookup throws.
        return Program.getWordScore(lessonId, subdictionaryId, card);
    }

    @Override
    protected void persistWord(Dictionary.Card card){
        // Writes the card's current score for the current user under the same lesson and course
        // keys used for reading.
        Program.saveWordScore(lessonId, subdictionaryId, card);
    }
}
