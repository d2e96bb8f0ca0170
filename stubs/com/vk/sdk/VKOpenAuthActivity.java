package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import vkserver.VkServer;

/**
 * Stand-in for the VK sign-in screen: no real login. The stand-in VK server grants a local
 * account a token for the asked scope, and the screen returns it at once.
 */
public class VKOpenAuthActivity extends Activity {
	static final String EXTRA_APP_ID = "app_id";
	static final String EXTRA_SCOPE = "scope";
	static final String EXTRA_TOKEN = "access_token";
	static final String EXTRA_USER_ID = "user_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] grant = VkServer.authorize(getIntent().getStringExtra(EXTRA_APP_ID),
				getIntent().getStringArrayExtra(EXTRA_SCOPE));
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_TOKEN, grant[0]).putExtra(EXTRA_USER_ID, grant[1]));
		finish();
	}
}
