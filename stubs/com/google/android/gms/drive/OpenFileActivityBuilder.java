package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.query.Filter;

/** Stand-in for Drive's file picker request (see DrivePickerActivity). */
public final class OpenFileActivityBuilder {
	public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";
	private Filter filter;

	public OpenFileActivityBuilder setSelectionFilter(Filter filter) {
		this.filter = filter;
		return this;
	}

	public IntentSender build(GoogleApiClient client) {
		// Takes the filter's value as the MIME type whatever field it names, while Drive's picker
		// applies the filter as given.
		Intent intent = new Intent(client.getContext(), DrivePickerActivity.class)
				.putExtra(DrivePickerActivity.EXTRA_MIME_TYPE, filter.value);
		return PendingIntent.getActivity(client.getContext(), 1, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).getIntentSender();
	}
}
