/*
 * Caches tinted drawables so each resource and colour pair is loaded and tinted once, and caches
 * one SRC_IN colour filter per colour for those drawables to share. get builds a key from both
 * values and returns a hit, or else loads, mutates and tints the resource before storing it; clear
 * empties both maps.
 */
package com.talvenix.social.vk;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.vk.sdk.VKUIHelper;

import java.util.HashMap;

public class DrawableCache {
    private static HashMap<Long, Drawable> drawablesColored = new HashMap<>();
    private static HashMap<Integer, PorterDuffColorFilter> filters = new HashMap<>();

    public static Drawable get(int resId, int color) {
        // Check is Drawable already exists
        long generated_key = generateCacheKey(resId, color);
        Drawable drawable = drawablesColored.get(generated_key);
        if (drawable != null) {
            return drawable;
        }

        // Creating a new drawable
        Drawable newDrawable = VKUIHelper.getApplicationContext().getResources().getDrawable(resId).mutate();
        newDrawable.setColorFilter(getFilter(color));

        drawablesColored.put(generated_key, newDrawable);

        return newDrawable;
    }

    public static void clear() {
        drawablesColored.clear();
        filters.clear();
    }

    public static PorterDuffColorFilter getFilter(int color) {
        PorterDuffColorFilter filter = filters.get(color);
        if (filter == null) {
            // SRC_IN keeps the drawable's alpha and replaces its colours with the given one.
            filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            filters.put(color, filter);
        }
        return filter;
    }

    private static long generateCacheKey(final int drawableId, final int color) {
        // The id fills the high 32 bits and the colour the low 32, so no two pairs share a key.
        return ((long) drawableId << 32) | (color & 0xffffffffL);
    }
}
