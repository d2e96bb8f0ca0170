package com.google.android.gms.drive.query;

/** Stand-in for Drive's searchable metadata fields: a file's title and MIME type. */
public final class SearchableField {
	public static final SearchableField TITLE = new SearchableField(0);
	public static final SearchableField MIME_TYPE = new SearchableField(1);
	final int index;

	private SearchableField(int index) {
		this.index = index;
	}
}
