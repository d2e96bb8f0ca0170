/*
 * Opens another app's store page by reusing this app's own store URL.
 */
package com.talvenix.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppStore {
	/** Opens the store page of the package in the store that StoreLinks picks. */
	public static void openApp(Activity activity, String packageName) {
		String ownUrl = StoreLinks.getStoreUrl(activity);
		// This assumes the URL ends with this app's package name, which is cut off and replaced.
		// For example, "prefix" + "com.a.b" becomes "prefix" + "com.c".
		String url = ownUrl.substring(0, ownUrl.length() - activity.getPackageName().length()) + packageName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		try {
			// If no app can open the link, the error is only logged.
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
