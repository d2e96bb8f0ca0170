/*
 * Picks the store's app-page URL scheme from fixed build flags and appends the package name; with
 * the flags as set, it returns the RuStore link.
 */
package com.talvenix.social;

import android.content.Context;

public class StoreLinks {
	public static String getStoreUrl(Context context) {
		String url;
		if (isAppGallery()) {
			url = "appmarket://details?id=";
		} else if (isRuStore()) {
			url = "rustore://apps.rustore.ru/app/";
		} else {
			url = "market://details?id=";
		}
		return url + context.getPackageName();
	}

	public static boolean isAppGallery() {
		return false;
	}

	public static boolean isRuStore() {
		return true;
	}

	public static boolean isBetaBuild() {
		return false;
	}
}
