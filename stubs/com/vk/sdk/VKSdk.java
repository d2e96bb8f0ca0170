package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the VK Android SDK's session (the SDK is not served): it keeps the access token and
 * signs in through VKOpenAuthActivity, which asks the stand-in VK server for a token.
 */
public class VKSdk {
	static final int AUTH_REQUEST_CODE = 0x7A11;
	static VKSdkListener listener;
	static String appId;
	private static VKAccessToken accessToken;

	public static void initialize(VKSdkListener sdkListener, String applicationId, VKAccessToken token) {
		listener = sdkListener;
		appId = applicationId;
		accessToken = token;
		if (token != null)
			listener.onAcceptUserToken(token);
	}

	public static boolean wakeUpSession() {
		return accessToken != null;
	}

	public static boolean isLoggedIn() {
		return accessToken != null;
	}

	public static VKAccessToken getAccessToken() {
		return accessToken;
	}

	static void setAccessToken(VKAccessToken token) {
		accessToken = token;
	}

	/** Opens the sign-in screen; its result comes back through VKUIHelper.onActivityResult. */
	public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
		Activity activity = VKUIHelper.getTopActivity();
		Intent intent = new Intent(activity, VKOpenAuthActivity.class)
				.putExtra(VKOpenAuthActivity.EXTRA_APP_ID, appId)
				.putExtra(VKOpenAuthActivity.EXTRA_SCOPE, scope);
		activity.startActivityForResult(intent, AUTH_REQUEST_CODE);
	}

	public static void logout() {
		accessToken = null;
	}
}
