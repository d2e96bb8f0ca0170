/*
 * Starts the platform speech recognizer for free-form British English speech and returns at once;
 * the recognized candidates arrive later in the calling activity's onActivityResult, tagged with
 * REQUEST_CODE so that activity can tell them from other results.
 */
package com.talvenix.social.voice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;

/**
 * Speech recognition of English answers. The results come back to the activity's
 * onActivityResult under REQUEST_CODE.
 */
public class VoiceInput {
	public static final int REQUEST_CODE = 30464;

	public static void startRecognition(Activity activity, int maxResults) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-GB");
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
