/*
 * Keeps the application context, its resources and display metrics in static fields so code
 * without a Context can use them and scale sizes by screen density.
 */
package com.talvenix.social;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Global {

    public static Context context = null;
    public static DisplayMetrics displaymetrics = null;
    public static Resources res = null;

    /**
     * Exceptions are swallowed: with a null context, context becomes null while res and
     * displaymetrics keep their previous values.
     */
    public static void setApplicationContext(Context _context) {
        try {
            context = _context;
            res = context.getResources();
            displaymetrics = res.getDisplayMetrics();
        } catch (Exception e) {
        }
    }

    /**
     * Needs setApplicationContext first; at density 1.5, scale(10) returns 15.
     */
    public static int scale(float px) {
        return Math.round(px * displaymetrics.density);
    }
}
