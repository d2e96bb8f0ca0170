/*
 * Backs up and restores each user's per-lesson rating history through the platform backup service,
 * as one JSON document stored under a single key. getState walks all users and, for lessons 1 to
 * 16, turns each stored rating buffer into JSON through LessonInfoData. setState walks the same
 * shape back: it finds or creates each user by name and writes only the lessons whose JSON
 * restores. After a restore that changed anything, a local broadcast is sent. Both callbacks write
 * the current time to the new state file.
 */
package com.braladex.polyglotadvanced;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Intent;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.braladex.polyglotadvanced.engine.IndexedText;
import com.braladex.polyglotadvanced.engine.LessonInfoData;
import com.braladex.polyglotadvanced.engine.ProgressTracker;
import com.braladex.tools.common.Logger;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBackupAgent extends BackupAgent
{
	/**
	 * Action of the local broadcast sent after a restore updates at least one lesson.
	 */
	public static final String UPDATED_FROM_CLOUD = "com.braladex.polyglot.updated_from_cloud";

	@Override
	public void onBackup( ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState ) throws IOException
	{
		Log.i( "DataBackupAgent", "onBackup" );

		try
		{
			// The whole state goes out as one entity; getBytes uses the platform default charset,
			// which on Android is UTF-8.
			byte[] buf = getState().toString().getBytes();
			data.writeEntityHeader( "backup_data", buf.length );
			data.writeEntityData( buf, buf.length );
			FileOutputStream outstream = new FileOutputStream( newState.getFileDescriptor() );
			DataOutputStream dataStream = new DataOutputStream( outstream );
			// Only a timestamp goes into the state file, and oldState is never read, so every
			// backup sends the full data.
			dataStream.writeLong(System.currentTimeMillis());
			dataStream.flush();
			dataStream.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Rethrowing as IOException reports the failure to the backup framework instead of
			// letting the backup count as done.
			throw new IOException( e );
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException
	{
		Log.i("DataBackupAgent", "onRestore");

		try
		{
			while(data.readNextHeader())
			{
				String key=data.getKey();
				// Entities under any other key are read past and ignored.
				if("backup_data".equals(key))
				{
					int dataSize = data.getDataSize();
					byte[] buf=new byte[dataSize];
					data.readEntityData(buf, 0, dataSize);
					if (setState(new JSONObject(new String(buf))))
					{
						// The broadcast is sent only when setState reports a change, so listeners
						// are not woken for a restore that altered nothing.
						LocalBroadcastManager.getInstance( Program.getAppContext() ).sendBroadcast( new Intent( UPDATED_FROM_CLOUD ) );
					}
				}
			}
			FileOutputStream outstream = new FileOutputStream( newState.getFileDescriptor() );
			DataOutputStream dataStream = new DataOutputStream( outstream );
			dataStream.writeLong(System.currentTimeMillis());
			dataStream.flush();
			dataStream.close();
		}
		catch(Exception e)
		{
			// Errors are printed and not rethrown; if one happens before the timestamp is written,
			// the state file is left empty.
			e.printStackTrace();
		}
	}

	/*
	{
		"version":1,
		"users": [
					{
						"name":<base64 name>,
						"data": [
									{"id":1, "score":<buffer>},
									{"id":2, "score":<buffer>},
								]
					},
					{
						"name":<base64 name>,
						"data": [
									{"id":1, "score":<buffer>},
									{"id":2, "score":<buffer>},
								]
					},
				]
	}
	 */

	public static JSONObject getState()
	{
		try
		{
			ArrayList<IndexedText> users = Program.database.getAllUsers();
			JSONArray oa = new JSONArray();
			for ( IndexedText user : users )
			{
				oa.put( getStateForUser( user ) );
			}
			JSONObject outter = new JSONObject();
			outter.put( "version", 1 );
			outter.put( "users", oa );
			return outter;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// Any failure yields null rather than a partial document.
			return null;
		}
	}

	public static JSONObject getStateForUser( IndexedText user )
	{
		try
		{
			JSONArray oa = new JSONArray();
			// Lessons 1 to 16 are always written. getLessonInfo inserts a default row for any
			// lesson not yet stored, so a backup can add rows to the database.
			for ( int lesson = 1; lesson <= 16; lesson++ )
			{
				// LessonInfoData holds the JSON form of the same 101-byte rating buffer.
				LessonInfoData linf = new LessonInfoData();
				linf.SetRatingBuffer( Program.database.getLessonInfo( user.index, lesson ).getHistory() );
				JSONObject o = new JSONObject();
				o.put( "id", lesson );
				o.put( "score", linf.GetRatingBufferAsJson() );
				oa.put( o );
			}
			JSONObject outter = new JSONObject();
			// The name is stored as Base64 of its UTF-8 bytes, so any characters survive the JSON
			// round trip; setStateForUser decodes it the same way.
			outter.put( "name", Base64.encodeToString( user.text.getBytes( "UTF-8" ), Base64.DEFAULT ) );
			outter.put( "data", oa );
			return outter;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	public static boolean setState( JSONObject obj )
	{
		if ( obj == null )
		{
			Logger.PrintDebug( "SetState: state is empty" );
			return false;
		}
		boolean updated = false;
		try
		{
			// Only the users array is read; the version field is not checked.
			JSONArray oa = obj.getJSONArray( "users" );
			for ( int i = 0; i < oa.length(); i++ )
			{
				// The loop does not stop early: every user is applied, and one success makes the
				// result true. A parse error in the array aborts the loop and returns false, even
				// if earlier users were already written.
				if ( setStateForUser( oa.getJSONObject( i ) ) )
					updated = true;
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return false;
		}
		return updated;
	}

	public static boolean setStateForUser( JSONObject obj )
	{
		boolean updated = false;
		try
		{
			// получим имя пользователя
			String user_name = new String( Base64.decode( obj.getString( "name" ), Base64.DEFAULT ), "UTF-8" );
			// найдем его в базе
			IndexedText user = Program.database.getUserByName( user_name );
			// если пользователя этого нет, создадим нового
			if ( user == null )
				user = Program.database.addUser( user_name );
			Log.d( "OnLoaded", "user name = " + user_name );

			JSONArray oa = obj.getJSONArray( "data" );
			for ( int i = 0; i < oa.length(); i++ )
			{
				// Lessons come from the ids in the JSON, not from a fixed range, so a backup
				// holding other ids touches those lessons.
				JSONObject o = oa.getJSONObject( i );
				int lesson = o.getInt( "id" );
				// If addUser failed, user is null and this throws; the catch then returns false
				// because nothing has been written yet.
				ProgressTracker progress = Program.database.getLessonInfo( user.index, lesson );
				LessonInfoData linf = new LessonInfoData();
				// The stored buffer is loaded first so that RestoreRatingBufferFromJson works on
				// top of the current history; when it returns false, the lesson is left untouched
				// in the database.
				linf.SetRatingBuffer( progress.getHistory() );
				if ( linf.RestoreRatingBufferFromJson( o.getJSONObject( "score" ) ) )
				{
					progress.setHistory( linf.GetRatingBuffer() );
					Program.database.updateLessonInfo( user.index, lesson, progress );
					updated = true;
				}
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		// Lessons written before an exception stay written, and the return value reflects them.
		return updated;
	}
}
