package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' API key (Play services are not served): names an API that a
 * GoogleApiClient uses, with options of type O.
 */
public final class Api<O> {
	final String name;

	public Api(String name) {
		this.name = name;
	}
}
