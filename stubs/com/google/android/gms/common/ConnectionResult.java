package com.google.android.gms.common;

import android.app.Activity;

/** Stand-in for Play services' failed connection (see GoogleApiClient, which never fails). */
public final class ConnectionResult {
	public static final int DEVELOPER_ERROR = 10;
	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) {
	}
}
