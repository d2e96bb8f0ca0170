package com.google.android.gms.common.api;

/** Stand-in for Play services' pending result (see Api): the stand-ins answer at once. */
public class PendingResult<R> {
	protected final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}
}
