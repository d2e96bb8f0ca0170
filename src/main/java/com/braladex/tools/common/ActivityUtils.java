/*
 * Applies window settings to an activity: an optional fixed portrait or landscape orientation and
 * an optional keep-screen-on flag; setVerticalKeepScreen asks for portrait plus keep-screen-on.
 */
package com.braladex.tools.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class ActivityUtils {
    
    public static void setVerticalKeepScreen(Activity activity)
    {
        initActivity(activity, true, true, true);
    }
    public static void initActivity(Activity activity, boolean set_orientation, boolean vertical, boolean keep_screen)
    {
        if (set_orientation)
        {
            // When set_orientation is false, vertical is ignored.
            activity.setRequestedOrientation(vertical?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (keep_screen)
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
