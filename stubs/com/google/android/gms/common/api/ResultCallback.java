package com.google.android.gms.common.api;

/** Stand-in for Play services' result callback (see Api). */
public interface ResultCallback<R> {
	void onResult(R result);
}
