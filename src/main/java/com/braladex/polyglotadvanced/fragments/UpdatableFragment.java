/*
 * Base for fragments that redraw themselves when the app sends the "_ON_UPDATE_VIEW_" local
 * broadcast. Each fragment registers a receiver in onStart and removes it in onStop, so only
 * started fragments refresh; notifyUpdate sends the broadcast to all of them.
 */
package com.braladex.polyglotadvanced.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvenix.social.SocialApplication;

public abstract class UpdatableFragment extends Fragment {

	abstract void refreshView();

	private BroadcastReceiver updateReceiver;

	/**
	 * Any earlier receiver is removed first, so repeated onStart calls leave exactly one
	 * registered receiver per fragment.
	 */
	private void registerUpdateReceiver() {
		if (updateReceiver != null) {
			final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SocialApplication.getAppContext());
			manager.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}

		final IntentFilter filter = new IntentFilter();
		filter.addAction("_ON_UPDATE_VIEW_");
		updateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// isAdded keeps refreshView from running while the fragment is detached, since the
				// subclasses use getActivity and their views there.
				if (isAdded())
					refreshView();
			}
		};
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SocialApplication.getAppContext());
		manager.registerReceiver(updateReceiver, filter);
	}

	/**
	 * The broadcast stays inside the app process; LocalBroadcastManager delivers it to registered
	 * receivers on the main thread after this call returns.
	 */
	public static void notifyUpdate() {
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SocialApplication.getAppContext());
		manager.sendBroadcast(new Intent("_ON_UPDATE_VIEW_"));
	}

	@Override
	public void onStart() {
		super.onStart();
		registerUpdateReceiver();
	}

	@Override
	public void onStop() {
		// The receiver is removed before the superclass stop, so no refresh reaches a stopped
		// fragment.
		if (updateReceiver != null) {
			final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(SocialApplication.getAppContext());
			manager.unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}

		super.onStop();
	}

}
