/*
 * Wraps Google Drive calls on a GoogleApiClient: finding and creating files in the app folder,
 * reading and writing a file's whole contents as a string, and launching Drive's create and pick
 * screens. Every method except isConnected first checks that the client is connected and returns
 * null or false otherwise. The data methods block on await, so they must run off the main thread,
 * as the background tasks in GPlusSocialNetwork do. Data failures surface only as null or false,
 * while both screen launchers return true once connected, even when launching throws.
 */
package com.talvenix.social;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.InputStream;
import java.io.OutputStream;

public class GoogleDriveHelper {

	public static boolean isConnected(GoogleApiClient googleApiClient) {
		return (googleApiClient != null) && googleApiClient.isConnected();
	}

	/**
	 * Returns the first app-folder child with exactly this title that is not trashed and has valid
	 * metadata, or null when none matches, the query fails or the client is disconnected; the
	 * buffer is released and only the DriveFile handle is kept.
	 */
	public static DriveFile search(GoogleApiClient googleApiClient, String fileName) {
		if (!isConnected(googleApiClient))
			return null;

		DriveFolder folder = Drive.DriveApi.getAppFolder(googleApiClient);
		Query query = new Query.Builder()
				.addFilter(Filters.eq(SearchableField.TITLE, fileName))
				.build();
		Log.w("GoogleDrive", "querying");
		DriveApi.MetadataBufferResult result = folder.queryChildren(googleApiClient, query).await();

		if (!result.getStatus().isSuccess()) {
			return null;
		}

		DriveFile file = null;
		MetadataBuffer metadataList = result.getMetadataBuffer();
		if (metadataList == null) {
			return null;
		}

		for (Metadata metadata : metadataList) {
			if (metadata != null && !metadata.isTrashed() && metadata.isDataValid()) {
				file = metadata.getDriveId().asDriveFile();
				Log.w("GoogleDrive", "found");
				break;
			}
		}
		metadataList.release();

		return file;
	}

	/**
	 * Creates a file with the given title in the app folder, passing null contents to createFile,
	 * and returns null on a failed status or exception.
	 */
	public static DriveFile create(GoogleApiClient googleApiClient, String fileName, String buffer) {
		if (!isConnected(googleApiClient))
			return null;

		DriveFile driveFile = null;

		try {
			Log.w("GoogleDrive", "creating");

			DriveFolder folder = Drive.DriveApi.getAppFolder(googleApiClient);

			DriveApi.DriveContentsResult result = Drive.DriveApi.newDriveContents(googleApiClient).await();
			if (!result.getStatus().isSuccess()) {
				return null;
			}

			MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
					.setTitle(fileName)
					.build();

			DriveFolder.DriveFileResult fileResult = folder.createFile(googleApiClient, changeSet, null, null).await();

			if (!fileResult.getStatus().isSuccess()) {
				Log.e("GoogleDrive", "createFile error: " + fileResult.getStatus().getStatusMessage());
				return null;
			}

			driveFile = fileResult.getDriveFile();
			Log.w("GoogleDrive", "created");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return driveFile;
	}

	/**
	 * Opens the file read-only and returns its bytes decoded with the platform default charset,
	 * the same charset write uses for getBytes; returns null on any failure.
	 */
	public static String read(GoogleApiClient googleApiClient, DriveFile file) {
		if (!isConnected(googleApiClient))
			return null;

		String result = null;

		try {
			Log.w("GoogleDrive", "opening");

			DriveApi.DriveContentsResult contentsResult =
					file.open(googleApiClient,
							DriveFile.MODE_READ_ONLY, null)
							.await();
			if (!contentsResult.getStatus().isSuccess()) {
				return result;
			}

			Log.w("GoogleDrive", "reading");

			DriveContents driveContents = contentsResult.getDriveContents();
			InputStream input = driveContents.getInputStream();

			byte[] buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			// Discard releases the opened contents without saving, since nothing was changed.
			driveContents.discard(googleApiClient);

			result = new String(buffer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Opens the file write-only so the string replaces the contents, and returns true only when
	 * the commit reports success.
	 */
	public static boolean write(GoogleApiClient googleApiClient, DriveFile file, String buffer) {
		if (!isConnected(googleApiClient))
			return false;

		boolean result = false;

		try {
			Log.w("GoogleDrive", "opening");

			DriveApi.DriveContentsResult contentsResult = file.open(
					googleApiClient,
					DriveFile.MODE_WRITE_ONLY, null)
					.await();
			if (!contentsResult.getStatus().isSuccess()) {
				return result;
			}

			Log.w("GoogleDrive", "writing");

			DriveContents driveContents = contentsResult.getDriveContents();
			OutputStream output = driveContents.getOutputStream();
			output.write(buffer.getBytes());
			output.flush();
			output.close();
			Status status =
					driveContents.commit(googleApiClient, null).await();
			if (status.isSuccess())
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean showCreateFileActivity(final String key, final GoogleApiClient googleApiClient, final Activity activity, final int requestCode) {
		if (!isConnected(googleApiClient))
			return false;

		try {
			// The title gets a ".backup" suffix, so key "progress" becomes "progress.backup", and
			// the custom MIME type is what the open picker filters on, so files created here show
			// up there.
			MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
					.setTitle(key + ".backup")
					.setMimeType("polyglot/data")
					.build();
			IntentSender intentSender = Drive.DriveApi.newCreateFileActivityBuilder()
					.setInitialMetadata(metadataChangeSet)
					.setInitialDriveContents(null)
					.build(googleApiClient);
			// The result arrives in the activity's onActivityResult under requestCode.
			activity.startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0);
		} catch (Exception e) {
		}
		return true;
	}

	public static boolean showOpenFileActivity(final GoogleApiClient googleApiClient, final Activity activity, final int requestCode) {
		if (!isConnected(googleApiClient))
			return false;

		try {
			// Only files with the custom MIME type set at creation can be picked.
			IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder()
					.setSelectionFilter(Filters.eq(SearchableField.MIME_TYPE, "polyglot/data")).build(googleApiClient);
			activity.startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0);
		} catch (Exception e) {
		}
		return true;
	}
}
