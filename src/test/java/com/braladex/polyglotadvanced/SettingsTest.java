/*
 * Reaches Settings as a user would, through Main's settings menu item and the intent it starts,
 * then works on the preference fragment Settings puts in android.R.id.content. One test sets the
 * test level and theme there and checks that a lesson screen built afterwards uses them. The other
 * opens CloudActivity from a preference's intent and walks through sign-in, a declined and then a
 * confirmed account deletion, a second sign-in, and a press of sync while signed in.
 */
package com.braladex.polyglotadvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braladex.polyglotadvanced.engine.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * The cast fails if Settings shows anything other than a PreferenceFragment as its content.
	 */
	private static PreferenceFragment openSettings() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Settings is built from the intent Main actually started, so any extras Main adds reach
		// it.
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Test
	public void theLevelAndThemeSetHereAreTheOnesTheScreensUse() {
		PreferenceFragment settings = openSettings();
		((ListPreference) settings.findPreference(settings.getString(R.string.test_level))).setValue(settings.getString(R.string.hard));
		((ListPreference) settings.findPreference("pref_key_theme")).setValue("Black");

		// Lesson17 is built only after both preferences are written, so it reads the hard level
		// and the Black theme when it is created.
		Lesson17 lesson = Robolectric.buildActivity(Lesson17.class, new Intent().setClassName(
				"com.braladex.polyglotadvanced", Lesson17.class.getName())).setup().get();
		GridView grid = lesson.findViewById(R.id.wordsGrid);
		// At the hard level the word grid offers a single item.
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(R.style.AppTheme_Black, ThemeUtils.currentThemeId(lesson));
		assertTrue(ThemeUtils.isBlackTheme(lesson));
	}

	/**
	 * Presses a button on the newest alert dialog, then runs the main looper so work posted by the
	 * click is done before the next assertion.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void theCloudScreenSignsInAndOutAndDeletesTheAccountOnlyAfterConfirming() {
		// The cloud preference carries its own intent, and the screen is built from that intent
		// rather than from a click.
		Intent intent = openSettings().findPreference("pref_sync_cloud").getIntent();
		CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class, intent).setup().get();
		TextView sync = cloud.findViewById(R.id.syncAccount);
		TextView status = cloud.findViewById(R.id.syncStatus);
		TextView delete = cloud.findViewById(R.id.deleteAccount);
		assertEquals(cloud.getString(R.string.pref_sync_cloud_title), sync.getText());
		assertEquals(cloud.getString(R.string.pref_delete_account_title), delete.getText());
		// Deletion stays disabled until someone is signed in.
		assertFalse(delete.isEnabled());

		sync.performClick();
		AlertDialog signIn = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(signIn).getView()).setText("anna");
		// The positive button takes the name typed into the dialog's EditText.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(cloud.getString(R.string.signed_in_as, "anna"), status.getText());

		delete.performClick();
		assertEquals(cloud.getString(R.string.pref_delete_account_confirmation),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Declining the confirmation leaves the account and the signed-in status as they were.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(cloud.getString(R.string.signed_in_as, "anna"), status.getText());
		delete.performClick();
		// Confirming deletes the account and signs the user out.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(cloud.getString(R.string.not_signed_in), status.getText());

		sync.performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("boris");
		click(DialogInterface.BUTTON_POSITIVE);
		// A press of sync while signed in leaves the screen showing not signed in.
		sync.performClick();
		assertEquals(cloud.getString(R.string.not_signed_in), status.getText());
	}
}
