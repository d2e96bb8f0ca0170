package com.google.android.gms.drive.query;

/** Stand-in for Drive's query conditions (see Filter). */
public final class Filters {
	public static Filter eq(SearchableField field, String value) {
		return new Filter(field, value);
	}
}
