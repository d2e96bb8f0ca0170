package com.google.android.gms.common.api;

/** Stand-in for Play services' call status (see Api). */
public final class Status {
	private final String message;

	public Status(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return message == null;
	}

	public String getStatusMessage() {
		return message;
	}
}
