package com.google.android.gms.drive.query;

/** Stand-in for a Drive query condition: a field equal to a value. */
public final class Filter {
	final SearchableField field;
	public final String value;

	Filter(SearchableField field, String value) {
		this.field = field;
		this.value = value;
	}
}
