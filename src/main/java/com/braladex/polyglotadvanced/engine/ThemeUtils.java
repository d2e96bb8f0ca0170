/*
 * Maps the theme name stored in default preferences to a style resource and applies it.
 * currentThemeId looks up the style "AppTheme.<name>" and falls back to AppTheme.Light_Blue. The
 * methods that need the theme read the preference again on each call. applyTheme sets that style
 * on the activity and its application context, then colors the status and navigation bars.
 */
package com.braladex.polyglotadvanced.engine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;

import com.braladex.polyglotadvanced.R;

@SuppressWarnings("WeakerAccess")
public class ThemeUtils {
    public static int resolveColor(Context context, int attrId) {
        // Returns 0 when the attribute is missing or any step throws. When no theme style is
        // found, the manifest's application theme is used instead.
        int color = 0;

        try {
            int themeResId = currentThemeId(context);
            if (themeResId == 0) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                themeResId = packageInfo.applicationInfo.theme;
            }

            TypedArray a = context.getTheme().obtainStyledAttributes(themeResId, new int[]{attrId});
            color = a.getColor(0, 0);
            a.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return color;
    }

    public static int resolveColorWithAlpha(Context context, int attrId, int alpha) {
        // Replaces the alpha byte of the resolved color; alpha must be 0 to 255, as higher bits
        // shift out of the int. Example: 128 with 0xff336699 gives 0x80336699.
        return alpha << 24 | (resolveColor(context, attrId) & 0x00ffffff);
    }

    public static int currentThemeId(Context context) {
        String prefTheme = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_key_theme", "Light_Blue");

        // A style named with dots matches the R field with underscores, so AppTheme.Black is
        // R.style.AppTheme_Black. A result of 0 means no such style.
        int themeResId = context.getResources().getIdentifier("AppTheme." + prefTheme, "style", context.getPackageName());

        if (themeResId == 0) {
            themeResId = context.getResources().getIdentifier("AppTheme." + "Light_Blue", "style", context.getPackageName());
        }
        // The result can still be 0 if the fallback style does not exist.
        return themeResId;
    }

    public static boolean isBlackTheme(Context context) {
        return R.style.AppTheme_Black == currentThemeId(context);
    }

    /**
     * Setup color of status bar and navigation bar
     */
    @TargetApi(21)
    private static void applyStatusBarColors(Activity activity, int themeResId) {
        int color;
        if (themeResId == R.style.AppTheme_Black) {
            color = 0xff000000;
        } else {
            color = resolveColor(activity, R.attr.theme_color_900);
        }
        Window window = activity.getWindow();
        // This flag lets the window draw the bar backgrounds in the colors set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * Загрузка активити с учетом текущей темы
     */
    public static void applyTheme(Activity activity) {
        if (activity == null)
            return;

        int themeResId = currentThemeId(activity);
        // setTheme affects only views created afterwards, so this call must come before the
        // activity inflates its layout.
        if (themeResId != 0) {
            activity.getApplicationContext().setTheme(themeResId);
            activity.setTheme(themeResId);
        }

        applyStatusBarColors(activity, themeResId);
    }
}
