package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for Google's sign-in screen (see GoogleSignInApi): grants the local account at once. */
public class SignInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String account = "local@device";
		getSharedPreferences(GoogleSignInApi.PREFS, MODE_PRIVATE).edit().putString(GoogleSignInApi.ACCOUNT, account).apply();
		setResult(RESULT_OK, new Intent().putExtra(GoogleSignInApi.ACCOUNT, account));
		finish();
	}
}
