package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for a Drive file's id (see DriveStore). */
public final class DriveId implements Parcelable {
	/**
	 * Holds only a local DriveStore file number, while Play services' DriveId also gives
	 * getResourceId.
	 */
	final int id;

	DriveId(int id) {
		this.id = id;
	}

	public DriveFile asDriveFile() {
		return new DriveFile(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(id);
	}

	public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
		@Override
		public DriveId createFromParcel(Parcel in) {
			return new DriveId(in.readInt());
		}

		@Override
		public DriveId[] newArray(int size) {
			return new DriveId[size];
		}
	};
}
