package com.vk.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

/** Stand-in for the VK SDK's access token (see VKSdk), kept in the default preferences. */
public class VKAccessToken {
	/**
	 * Keeps only the token and user id, while the VK SDK's token also holds expiresIn and secret.
	 */
	public String accessToken;
	public String userId;

	public VKAccessToken(String accessToken, String userId) {
		this.accessToken = accessToken;
		this.userId = userId;
	}

	public static VKAccessToken tokenFromSharedPreferences(Context context, String key) {
		String saved = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		if (saved == null)
			return null;
		String[] parts = saved.split(" ");
		return new VKAccessToken(parts[0], parts[1]);
	}

	public void saveTokenToSharedPreferences(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, accessToken + " " + userId).apply();
	}

	public static void removeTokenAtKey(Context context, String key) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
	}
}
