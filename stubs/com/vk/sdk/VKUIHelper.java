package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.VKError;

/** Stand-in for the VK SDK's activity helper (see VKSdk): the screen on top and sign-in results. */
public class VKUIHelper {
	private static Activity topActivity;

	public static void onCreate(Activity activity) {
		topActivity = activity;
	}

	public static void onResume(Activity activity) {
		topActivity = activity;
	}

	public static void onDestroy(Activity activity) {
		if (topActivity == activity)
			topActivity = null;
	}

	public static Activity getTopActivity() {
		return topActivity;
	}

	public static Context getApplicationContext() {
		return topActivity.getApplicationContext();
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != VKSdk.AUTH_REQUEST_CODE)
			return;
		// Any failure or cancel reaches onAccessDenied as VK_API_ERROR "Access denied", not as the
		// SDK's cancel code.
		if (resultCode == Activity.RESULT_OK && data != null) {
			VKAccessToken token = new VKAccessToken(data.getStringExtra(VKOpenAuthActivity.EXTRA_TOKEN),
					data.getStringExtra(VKOpenAuthActivity.EXTRA_USER_ID));
			VKSdk.setAccessToken(token);
			VKSdk.listener.onReceiveNewToken(token);
		} else {
			VKSdk.listener.onAccessDenied(new VKError(VKError.VK_API_ERROR, "Access denied"));
		}
	}
}
