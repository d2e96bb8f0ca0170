package com.google.android.gms.common.api;

/** Stand-in for Play services' OAuth scope (see Api). */
public final class Scope {
	final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
