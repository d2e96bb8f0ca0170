package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

/**
 * Stand-in for Play services' Google sign-in (not served, and no real login): SignInActivity
 * grants the device's local account, which is then remembered for silent sign-in.
 */
public final class GoogleSignInApi {
	static final String PREFS = "google_sign_in";
	static final String ACCOUNT = "account";

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent(client.getContext(), SignInActivity.class);
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		return new GoogleSignInResult(data == null ? null : data.getStringExtra(ACCOUNT));
	}

	public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
		String account = client.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ACCOUNT, null);
		return new OptionalPendingResult<>(new GoogleSignInResult(account));
	}
}
