package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the app's Drive folder (see DriveStore). */
public final class DriveFolder {
	public static final class DriveFileResult {
		private final DriveFile file;
		private final Status status;

		DriveFileResult(DriveFile file, Status status) {
			this.file = file;
			this.status = status;
		}

		public Status getStatus() {
			return status;
		}

		public DriveFile getDriveFile() {
			return file;
		}
	}

	public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
		List<Metadata> found = new ArrayList<>();
		try {
			for (int id : DriveStore.ids(client.getContext()))
				if (query.matches(DriveStore.meta(client.getContext(), id)))
					found.add(new Metadata(new DriveId(id)));
			return new PendingResult<>(new DriveApi.MetadataBufferResult(new MetadataBuffer(found), new Status(null)));
		} catch (IOException e) {
			return new PendingResult<>(new DriveApi.MetadataBufferResult(null, new Status(e.getMessage())));
		}
	}

	/**
	 * The contents and options are ignored: the new file starts empty, unlike Drive, which stores
	 * the given contents.
	 */
	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changes, DriveContents contents,
			ExecutionOptions options) {
		try {
			return new PendingResult<>(new DriveFileResult(DriveStore.create(client.getContext(), changes.title, changes.mimeType).asDriveFile(), new Status(null)));
		} catch (Exception e) {
			return new PendingResult<>(new DriveFileResult(null, new Status(e.getMessage())));
		}
	}
}
