package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/** Stand-in for a Drive file (see DriveStore): opened for reading or for replacing its content. */
public final class DriveFile {
	public static final int MODE_READ_ONLY = 268435456;
	public static final int MODE_WRITE_ONLY = 536870912;

	public interface DownloadProgressListener {
		void onProgress(long bytesDownloaded, long bytesExpected);
	}

	final int id;

	DriveFile(int id) {
		this.id = id;
	}

	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
		return new PendingResult<>(new DriveApi.DriveContentsResult(new DriveContents(DriveStore.content(client.getContext(), id))));
	}
}
