package com.google.android.gms.auth.api.signin;

/** Stand-in for Play services' sign-in result (see GoogleSignInApi). */
public final class GoogleSignInResult {
	private final String account;

	GoogleSignInResult(String account) {
		this.account = account;
	}

	public boolean isSuccess() {
		return account != null;
	}
}
