package com.google.android.gms.drive;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Drive's storage (the Drive Android API is shut down and not served): the
 * app folder's files live in the app's own storage, each as its content plus a title and MIME type.
 */
final class DriveStore {
	static File dir(Context context) {
		File dir = new File(context.getFilesDir(), "drive");
		dir.mkdirs();
		return dir;
	}

	static DriveId create(Context context, String title, String mimeType) throws IOException {
		int id = ids(context).size() + 1;
		try (FileOutputStream meta = new FileOutputStream(new File(dir(context), id + ".meta"))) {
			meta.write((title + "\n" + mimeType).getBytes(StandardCharsets.UTF_8));
		}
		new File(dir(context), Integer.toString(id)).createNewFile();
		return new DriveId(id);
	}

	static List<Integer> ids(Context context) {
		List<Integer> ids = new ArrayList<>();
		for (int id = 1; new File(dir(context), id + ".meta").exists(); id++)
			ids.add(id);
		return ids;
	}

	/** {title, MIME type} of a file. */
	static String[] meta(Context context, int id) throws IOException {
		return new String(Files.readAllBytes(new File(dir(context), id + ".meta").toPath()), StandardCharsets.UTF_8).split("\n", 2);
	}

	static File content(Context context, int id) {
		return new File(dir(context), Integer.toString(id));
	}
}
