/*
 * Copies an app database file between the app's databases folder and a folder on external storage,
 * where the copy is named fileName plus ".backup"; the shorter overloads use the database name as
 * fileName. Both directions stream bytes through a fixed buffer, report success or failure with a
 * long toast, and catch any Exception. Only RestoreDataBase gives its caller the outcome, through
 * its return value. A restore writes over the live database file, so it relies on a backup written
 * earlier under the same folder and name.
 */
package com.braladex.tools.common;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.braladex.tools.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DbBackup
{
	public static void BackupDataBase(Context activity, String folderName, String DbName)
	{
		BackupDataBase(activity, folderName, DbName, DbName);
	}

	public static void BackupDataBase(Context activity, String folderName, String DbName, String fileName) {
		//Open your local db as the input stream
		try{
			// The source is the app's own databases folder joined with DbName; a missing file
			// throws FileNotFoundException on the next line.
			String inFileName = "/data/data/" + activity.getPackageName() + "/databases/" + DbName;
			File dbFile = new File(inFileName);
			FileInputStream fis = new FileInputStream(dbFile);

			// Open the backup file as the output stream
			String folder = Environment.getExternalStorageDirectory().getPath() + "/" +folderName;
			File folderFile = new File(folder);
			// The backup folder is created on first use, together with any missing parent folders.
			if (!folderFile.exists())
			{
				folderFile.mkdirs();
			}
			String outFileName = folderFile + "/"+fileName+".backup";
			OutputStream output = new FileOutputStream(outFileName);

			// Transfer bytes from the input file to the output file
			byte[] buffer = new byte[4096];
			int length;
			while ((length = fis.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// Close the streams
			output.flush();
			output.close();
			fis.close();

			Toast.makeText(activity, activity.getString(R.string.export_complite), Toast.LENGTH_LONG).show();
		}
		catch (FileNotFoundException e)
		{
			// Reached when the database is missing or the backup file cannot be created; the
			// exception message is appended to the toast.
			Toast.makeText(activity, "FileNotFound! "+e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Toast.makeText(activity, "Backup Unsuccesfull!", Toast.LENGTH_LONG).show();
			Logger.ProcessException(e);
		}
	}

	public static boolean RestoreDataBase(Context activity, String folderName, String DbName)
	{
		return RestoreDataBase(activity, folderName, DbName, DbName);
	}
	public static boolean RestoreDataBase(Context activity, String folderName, String DbName, String fileName) {
		try {
			String folder = Environment.getExternalStorageDirectory().getPath()+"/" + folderName;
			File folderFile = new File(folder);
			// Must match the name BackupDataBase writes: <folder>/<fileName>.backup.
			String inFileName = folderFile +  "/" + fileName+".backup";
			// Open the backup file as the input stream
			InputStream input = new FileInputStream(inFileName);

			// Open the local db as the output stream
			String outFileName = "/data/data/" + activity.getPackageName() + "/databases/" + DbName;
			OutputStream output = new FileOutputStream(outFileName);

			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// Close the streams
			output.flush();
			output.close();
			input.close();

			Toast.makeText(activity, activity.getString(R.string.import_complite), Toast.LENGTH_LONG).show();

			// True only after every byte was copied and both streams were closed; any exception
			// gives false after its toast.
			return true;
		}
		catch (FileNotFoundException e)
		{
			Toast.makeText(activity, "Import Unsuccesfull!", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} catch (Exception e) {
			Toast.makeText(activity, "Import Unsuccesfull!", Toast.LENGTH_LONG).show();
			Logger.ProcessException(e);
		}
		return false;
	}
}
