package com.google.android.gms.drive;

/** Stand-in for Drive's file title and MIME type to set (see DriveStore). */
public final class MetadataChangeSet {
	final String title;
	final String mimeType;

	private MetadataChangeSet(String title, String mimeType) {
		this.title = title;
		this.mimeType = mimeType;
	}

	/**
	 * Sets only the title and MIME type, while Drive's builder can set more fields.
	 */
	public static final class Builder {
		private String title;
		private String mimeType;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title, mimeType);
		}
	}
}
