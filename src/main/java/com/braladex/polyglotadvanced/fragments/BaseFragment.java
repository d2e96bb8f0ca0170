/*
 * Lets any number of fragments refresh together: the static updateView sends one local broadcast,
 * and each started subclass instance receives it and runs its own onUpdateView. Each instance
 * registers a receiver in onStart and removes it in onStop, so only started fragments react to the
 * broadcast.
 */
package com.braladex.polyglotadvanced.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braladex.polyglotadvanced.Program;

public abstract class BaseFragment extends Fragment {

    private static final String ON_UPDATE_VIEW = "_ON_UPDATE_VIEW_";
    private BroadcastReceiver mReceiver;

    public static void updateView() {
        LocalBroadcastManager.getInstance(Program.getAppContext()).sendBroadcast(new Intent(ON_UPDATE_VIEW));
    }

    abstract void onUpdateView();

    @Override
    public void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    public void onStop() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(Program.getAppContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onStop();
    }

    private void registerReceiver() {
        // Drops any receiver left over from an earlier start, so one fragment never holds two
        // registrations and refreshes twice.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(Program.getAppContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ON_UPDATE_VIEW);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Skips the refresh when the fragment is no longer attached to an activity.
                if (isAdded()) {
                    onUpdateView();
                }
            }
        };
        LocalBroadcastManager.getInstance(Program.getAppContext()).registerReceiver(mReceiver, filter);
    }
}
