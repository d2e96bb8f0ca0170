package com.google.android.gms.drive;

/** Stand-in for a Drive file's metadata (see DriveStore). */
public final class Metadata {
	private final DriveId id;

	Metadata(DriveId id) {
		this.id = id;
	}

	public boolean isTrashed() {
		return false;
	}

	public boolean isDataValid() {
		return true;
	}

	public DriveId getDriveId() {
		return id;
	}
}
