/*
 * Shows the app's preferences screen. The activity applies the theme, sets up the action bar with
 * an up arrow, and places a fragment built from the settings XML into the content area.
 */
package com.braladex.polyglotadvanced;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.BaseActivity;

/**
 * The preferences that the lessons, the word trainer and the themes read from the default
 * SharedPreferences.
 */
public class Settings extends BaseActivity {
	/**
	 * The preference framework itself reads and writes the values declared in the settings XML.
	 */
	public static class SettingsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.menu_settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// This runs only on a fresh start, because after a rotation the fragment manager restores
		// the existing fragment and a second one would be stacked on it.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow acts like back and closes the screen.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
