package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;

/** Stand-in for the Drive API (see DriveStore). */
public final class DriveApi {
	public static final class DriveContentsResult {
		private final DriveContents contents;

		DriveContentsResult(DriveContents contents) {
			this.contents = contents;
		}

		/**
		 * Always reports success in this stub.
		 */
		public Status getStatus() {
			return new Status(null);
		}

		public DriveContents getDriveContents() {
			return contents;
		}
	}

	public static final class MetadataBufferResult {
		private final MetadataBuffer buffer;
		private final Status status;

		MetadataBufferResult(MetadataBuffer buffer, Status status) {
			this.buffer = buffer;
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}

		public MetadataBuffer getMetadataBuffer() {
			return buffer;
		}
	}

	public DriveFolder getAppFolder(GoogleApiClient client) {
		return new DriveFolder();
	}

	public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) throws IOException {
		// Backs new contents with an empty temp file in the app's cache folder, not Drive.
		return new PendingResult<>(new DriveContentsResult(new DriveContents(File.createTempFile("drive", null, client.getContext().getCacheDir()))));
	}

	public CreateFileActivityBuilder newCreateFileActivityBuilder() {
		return new CreateFileActivityBuilder();
	}

	public OpenFileActivityBuilder newOpenFileActivityBuilder() {
		return new OpenFileActivityBuilder();
	}
}
