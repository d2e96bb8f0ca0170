/*
 * Sync settings screen that applies the app theme before SyncSettingsActivity's own creation runs,
 * and does nothing else.
 */
package com.braladex.polyglotadvanced;

import android.os.Bundle;

import com.braladex.polyglotadvanced.engine.ThemeUtils;
import com.talvenix.social.SyncSettingsActivity;

public class CloudActivity extends SyncSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
    }
}
