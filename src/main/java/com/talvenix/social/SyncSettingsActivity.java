/*
 * Shows the sync settings screen by placing a SyncSettingsFragment in the layout's fragment
 * container. The fragment receives three title and confirmation strings copied from the launching
 * intent under the same keys. The action bar's home button acts as back.
 */
package com.talvenix.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

public class SyncSettingsActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(LayoutIds.syncLayout);
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("pref_sync_cloud_title", intent.getStringExtra("pref_sync_cloud_title"));
		bundle.putString("pref_delete_account_title", intent.getStringExtra("pref_delete_account_title"));
		bundle.putString("pref_delete_account_confirmation",
				intent.getStringExtra("pref_delete_account_confirmation"));
		Fragment fragment = new SyncSettingsFragment();
		fragment.setArguments(bundle);
		// replace swaps out any fragment already in the container for the new one.
		getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
