package com.talvenix.social.parse;

import android.app.Application;

import com.parse.boltsinternal.Task;

import parse.ParseServer;

/**
 * The app's session with its Parse account server: the course key it was started with and the
 * purchases the server has recorded for it.
 */
public class ParseSessionUtils {
	private static String courseKey;

	public static void init(Application application, String courseKey) {
		ParseSessionUtils.courseKey = courseKey;
	}

	public static boolean isProductPurchased(String productId) {
		return ParseServer.isPurchased(productId);
	}

	/** True when the server holds any purchase of this course. */
	public static boolean hasPurchases() {
		return ParseServer.isPurchased(courseKey);
	}

	/** Succeeds when the server has a purchase for the package, and fails otherwise. */
	public static Task<Void> checkPurchase(String packageName) {
		if (ParseServer.isPurchased(packageName))
			return Task.forResult(null);
		return Task.forError(new Exception("not purchased"));
	}

	public static void signIn(String userName) {
		ParseServer.signIn(userName);
	}

	public static void signOut() {
		ParseServer.signOut();
	}

	public static void deleteAccount() {
		ParseServer.deleteAccount();
	}

	/** The signed-in account, or null. */
	public static String getUserName() {
		return ParseServer.getUserName();
	}
}
