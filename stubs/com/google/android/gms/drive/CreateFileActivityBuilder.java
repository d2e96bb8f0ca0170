package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Drive's new-file screen request (see DrivePickerActivity). */
public final class CreateFileActivityBuilder {
	private MetadataChangeSet metadata;

	public CreateFileActivityBuilder setInitialMetadata(MetadataChangeSet metadata) {
		this.metadata = metadata;
		return this;
	}

	/**
	 * The contents are ignored here, unlike Drive, which writes them into the new file.
	 */
	public CreateFileActivityBuilder setInitialDriveContents(DriveContents contents) {
		return this;
	}

	public IntentSender build(GoogleApiClient client) {
		Intent intent = new Intent(client.getContext(), DrivePickerActivity.class)
				.putExtra(DrivePickerActivity.EXTRA_TITLE, metadata.title)
				.putExtra(DrivePickerActivity.EXTRA_MIME_TYPE, metadata.mimeType);
		return PendingIntent.getActivity(client.getContext(), 2, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
	}
}
