/*
 * Picks a light or dark app style from a stored preference and applies it to activities.
 * OnActivityCreateSetTheme reads the setting, records it in the shared static currentTheme and
 * sets the style. SwitchThemeIfChanged later re-reads the setting and, if it differs, finishes and
 * restarts the activity so the activity is created again. ReadThemeFromSettings can also derive
 * the theme from a dark-hours interval. The color helpers read attribute colors from the style
 * that the setting selects.
 */
package com.braladex.tools.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.braladex.tools.R;

import java.util.Calendar;

public class ThemeController {

    public static final int THEME_LIGHT = 1;
    public static final int THEME_DARK = 2;
    /**
     * Process-wide, and changed only by OnActivityCreateSetTheme and ChangeToTheme.
     */
    private static int currentTheme = THEME_LIGHT;

    public static int GetCurrentTheme() {
        return currentTheme;
    }

    public static void SwitchThemeIfChanged(Activity activity) {
        int theme = ReadThemeFromSettings(activity);
        if (currentTheme != theme) {
            ChangeToTheme(activity, theme);
        }
    }

    /**
     * Compares the setting with a theme the caller kept, such as the value
     * OnActivityCreateSetTheme returned for this activity, instead of the shared field. An
     * activity created before another one switched the theme therefore still restarts.
     */
    public static void SwitchThemeIfChanged(Activity activity, int theme) {
        int theme2 = ReadThemeFromSettings(activity);
        if (theme != theme2) {
            ChangeToTheme(activity, theme2);
        }
    }

    public static int OnActivityCreateSetTheme(Activity activity) {
        // Activity.setTheme only affects views inflated afterwards, so this must run before the
        // activity sets its content. Any value other than THEME_DARK gets the light style.
        currentTheme = ReadThemeFromSettings(activity);
        if (currentTheme != THEME_DARK) {
            activity.setTheme(R.style.AppThemeLight);
            activity.getApplicationContext().setTheme(R.style.AppThemeLight);
        } else {
            activity.setTheme(R.style.AppThemeDark);
            activity.getApplicationContext().setTheme(R.style.AppThemeDark);
        }
        return currentTheme;
    }

    public static int GetTextColor(Context context) {
        return getAttrColor(context, android.R.attr.textColorPrimary);
    }

    public static int GetSecondaryTextColor(Context context) {
        return getAttrColor(context, android.R.attr.textColorSecondary);
    }

    public static int getAttrColor(Context context, int id) {
        int color = 0;
        try {
            int currentTheme = ReadThemeFromSettings(context);
            // Uses the style chosen by the current setting, not the theme actually applied. A
            // missing attribute or any exception gives 0.
            TypedArray a = context.getTheme().obtainStyledAttributes(currentTheme == THEME_DARK ? R.style.AppThemeDark : R.style.AppThemeLight, new int[]{id});
            color = a.getColor(0, 0);
            a.recycle();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return color;
    }

    public static int GetColor(Context context, int resourceId) {
        TypedValue typedValue = new TypedValue();
        // Only typedValue.resourceId is used, so the attribute has to reference a color resource
        // rather than hold a literal color.
        context.getTheme().resolveAttribute(resourceId, typedValue, true);
        return context.getResources().getColor(typedValue.resourceId);
    }

    private static void ChangeToTheme(Activity activity, int theme) {
        currentTheme = theme;

        // The currentTheme change is made first. Finishing and starting a new instance of the same
        // class sends the activity through creation again.
        activity.finish();

        Intent i = new Intent(activity, activity.getClass());
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    public static int ReadThemeFromSettings(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String styleStr = prefs.getString(context.getString(R.string.application_style), context.getString(R.string.application_style_default));
            // Checks run light, dark, then auto, so the first label contained in the stored string
            // wins. No match or any exception gives THEME_LIGHT.
            if (styleStr.contains(context.getString(R.string.light))) {
                return THEME_LIGHT;
            }

            if (styleStr.contains(context.getString(R.string.dark))) {
                return THEME_DARK;
            }

            if (styleStr.contains(context.getString(R.string.auto))) {
                // определение времени
                String fromStr = prefs.getString(context.getString(R.string.dark_from_key), "19:00");
                String toStr = prefs.getString(context.getString(R.string.dark_to_key), "8:00");

                Calendar now = Calendar.getInstance();
                Calendar today = Calendar.getInstance();
                today.clear();
                today.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));

                Calendar from = Calendar.getInstance();
                from.set(Calendar.HOUR_OF_DAY, TimePreference.getHour(fromStr));
                from.set(Calendar.MINUTE, TimePreference.getMinute(fromStr));
                from.set(Calendar.SECOND, 0);
                from.set(Calendar.MILLISECOND, 0);

                Calendar to = Calendar.getInstance();
                to.set(Calendar.HOUR_OF_DAY, TimePreference.getHour(toStr));
                to.set(Calendar.MINUTE, TimePreference.getMinute(toStr));
                to.set(Calendar.SECOND, 0);
                to.set(Calendar.MILLISECOND, 0);

                // конечное время раньше начального, значит интервал переходит через полночь
                if (to.before(from)) {
                    // With the defaults, from is 19:00 today and to is 8:00 today, so to moves to
                    // 8:00 tomorrow.
                    to.add(Calendar.DATE, 1);
                }

                // если сейчас раньше начала, интервал начался накануне
                if (now.before(from)) {
                    // At 02:00 the window shifts to 19:00 yesterday through 8:00 today, which
                    // contains now, so the result is dark. At 12:00 there is no shift and now is
                    // before 19:00, so the result is light.
                    from.add(Calendar.DATE, -1);
                    to.add(Calendar.DATE, -1);
                }
                // Both bounds are strict, so a time exactly equal to from or to gives light.
                if (now.after(from) && now.before(to))
                    return THEME_DARK;

                return THEME_LIGHT;
            }

            return THEME_LIGHT;
        } catch (Exception ex) {
            return THEME_LIGHT;
        }
    }
}
