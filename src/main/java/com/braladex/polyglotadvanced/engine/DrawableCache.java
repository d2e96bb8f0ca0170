/*
 * Tints drawable resources with an SRC_IN filter. It keeps one drawable per resource and color
 * pair, and one filter per color, in static LRU caches whose limits count entries, not bytes.
 */
package com.braladex.polyglotadvanced.engine;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class DrawableCache {
	private static LruCache<Long, Drawable> drawableCache = new LruCache<>(512 * 1024);
	private static LruCache<Integer, PorterDuffColorFilter> filterCache = new LruCache<>(16);

	private static long cacheKey(int res, int color) {
		// The mask stops a negative color from sign-extending over the resource bits: opaque black
		// 0xFF000000 would otherwise widen to 0xFFFFFFFFFF000000 and erase res.
		return ((long) res << 32) | (color & 0xffffffffL);
	}

	public static Drawable getTintedDrawable(Context context, int res, int color) {
		long key = cacheKey(res, color);
		Drawable drawable = drawableCache.get(key);
		if (drawable != null)
			return drawable;
		// mutate stops the filter from tinting other drawables of the same resource; every caller
		// gets this same cached instance.
		drawable = context.getResources().getDrawable(res).mutate();
		drawable.setColorFilter(getColorFilter(color));
		drawableCache.put(key, drawable);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

	public static PorterDuffColorFilter getColorFilter(int color) {
		PorterDuffColorFilter filter = filterCache.get(color);
		if (filter == null) {
			filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
			filterCache.put(color, filter);
		}
		return filter;
	}
}
