package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for an open Drive file's content (see DriveStore): written back on commit. */
public final class DriveContents {
	private final File file;
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();

	DriveContents(File file) {
		this.file = file;
	}

	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}

	public OutputStream getOutputStream() {
		return written;
	}

	public void discard(GoogleApiClient client) {
		written.reset();
	}

	/**
	 * The metadata changes are ignored; only bytes buffered by getOutputStream replace the file.
	 */
	public PendingResult<Status> commit(GoogleApiClient client, MetadataChangeSet changes) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			written.writeTo(out);
			return new PendingResult<>(new Status(null));
		} catch (IOException e) {
			return new PendingResult<>(new Status(e.getMessage()));
		}
	}
}
