/*
 * Wraps a SQLite database that holds users, per-user lesson progress rows and exam records. The
 * nested OpenHelper creates the three tables on first open, with one default user, and adds the
 * exam table when upgrading from version 1. Each method gets a database from that helper and runs
 * one query, insert, update or delete keyed by user id, lesson id, exam id or name. Cursors are
 * always closed in a finally block.
 */
package com.braladex.polyglotadvanced;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.braladex.polyglotadvanced.engine.LessonInfoData;
import com.braladex.polyglotadvanced.engine.User;
import com.braladex.polyglotadvanced.exam.ExamInfo;

import java.util.ArrayList;

public class DbHelper
{
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the old number, so a matching branch
	 * must be added there.
	 */
	static final int DB_VERSION = 2;
	private OpenHelper openHelper;

	DbHelper( Context context, String dbName )
	{
		openHelper = new OpenHelper( context, dbName );
	}

	void Close()
	{
		openHelper.close();
	}

	/**
	 * Looks up the row by user and lesson. When no row exists, it inserts one with zero counters
	 * and the default rating buffer, then returns the new LessonInfoData without reading the
	 * inserted row back; later calls will find that row. If several rows match, only the first is
	 * read.
	 */
	LessonInfoData GetLessonInfo( int userId, int lessonId ) throws Exception
	{
		LessonInfoData linf = new LessonInfoData();

		// The database is opened writable because the branch for a missing row inserts one.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor c = db.query( "LessonInfo", null, "UserId = ? and LessonId = ?", new String[] { Integer.toString( userId ),
				Integer.toString( lessonId ) }, null, null, null );
		try
		{
			if ( c.moveToFirst() )
			{
				linf.Id = c.getInt( c.getColumnIndex( "Id" ) );
				linf.Status = c.getInt( c.getColumnIndex( "Status" ) );
				linf.TotalGood = c.getInt( c.getColumnIndex( "TotalGood" ) );
				linf.TotalBad = c.getInt( c.getColumnIndex( "TotalBad" ) );
				linf.RatingSummary = c.getDouble( c.getColumnIndex( "RatingSummary" ) );
				byte[] blob = c.getBlob( c.getColumnIndex( "Rating" ) );
				linf.SetRatingBuffer( blob );
			}
			else
			{
				ContentValues cv = new ContentValues();
				cv.put( "UserId", userId );
				cv.put( "LessonId", lessonId );
				cv.put( "Status", 0 );
				cv.put( "TotalGood", 0 );
				cv.put( "TotalBad", 0 );
				cv.put( "RatingSummary", 0.0 );
				cv.put( "Rating", linf.GetRatingBuffer() );
				db.insert( "LessonInfo", null, cv );
			}
		}
		finally
		{
			c.close();
		}
		return linf;
	}

	/**
	 * LessonId is used only in the where clause and not in the values, so the row keeps its
	 * lesson. Every matching row is updated; if none matches, nothing is inserted.
	 */
	void UpdateLessonInfo( int userId, int lessonId, LessonInfoData linf )
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put( "UserId", userId );
		cv.put( "Status", linf.Status );
		cv.put( "TotalGood", linf.TotalGood );
		cv.put( "TotalBad", linf.TotalBad );
		cv.put( "RatingSummary", linf.RatingSummary );
		cv.put( "Rating", linf.GetRatingBuffer() );
		db.update( "LessonInfo", cv, "UserId = ? and LessonId = ?", new String[] { Integer.toString( userId ), Integer.toString( lessonId ) } );
	}
	
	
	
	/**
	 * Returns the new row id, or -1 if the insert fails; UpdateExamInfo matches rows by
	 * examInfo.examId, so that field must hold this id.
	 */
	public long CreateExamInfo(int userId,ExamInfo examInfo)
	{
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put( "UserId", userId );
		cv.put( "StartTime", examInfo.startTime );
		cv.put( "FinishTime", examInfo.finishTime );
		cv.put( "LessonResults", examInfo.GetStringForDb() );
		return db.insert("Exams", null, cv);
	}
	
	public void UpdateExamInfo(int userId,ExamInfo examInfo)
	{
		SQLiteDatabase db=openHelper.getWritableDatabase();
		ContentValues cv=new ContentValues();
		cv.put( "UserId", userId );
		cv.put( "StartTime", examInfo.startTime );
		cv.put( "FinishTime", examInfo.finishTime );
		cv.put( "LessonResults", examInfo.GetStringForDb() );
		// UserId is rewritten as well, so passing a different user moves the exam to that user.
		db.update("Exams", cv, "Id = ?", new String[] { Long.toString( examInfo.examId ) } );
	}
	
	public ArrayList<ExamInfo> GetExamStatisticForUser(int userId)
	{
		SQLiteDatabase db=openHelper.getWritableDatabase();
		String[] selectionArgs={Long.toString( userId ) };
		// Selects only finished exams, those with a non-zero FinishTime, and returns null rather
		// than an empty list when there are none.
		Cursor c=db.query("Exams", null, "UserId = ? and FinishTime != 0", selectionArgs, null, null, null);
		ArrayList<ExamInfo> results=new ArrayList<ExamInfo>();
		try
		{
			if ( c.moveToFirst() )
			{
				do
				{
					long id = c.getLong( c.getColumnIndex( "Id" ) );
					long startTime = c.getLong( c.getColumnIndex( "StartTime" ) );
					long finishTime = c.getLong( c.getColumnIndex( "FinishTime" ) );
					String resultLines = c.getString( c.getColumnIndex( "LessonResults" ) );
					ExamInfo info = new ExamInfo( id, startTime, finishTime, resultLines );
					results.add( info );
				}
				while ( c.moveToNext() );
			}
			else
				results=null;
		}
		finally
		{
			c.close();
		}
		
		return results;
	}
	
	public ExamInfo GetCurrentExamForUser(int userId)
	{
		SQLiteDatabase db=openHelper.getWritableDatabase();
		String[] selectionArgs={Long.toString( userId ) };
		// An exam with FinishTime 0 counts as still running; only the first such row is returned,
		// or null when there is none.
		Cursor c=db.query("Exams", null, "UserId = ? and FinishTime == 0", selectionArgs, null, null, null);
		ExamInfo result=null;
		try
		{
			if ( c.moveToFirst() )
			{
				long id = c.getLong( c.getColumnIndex( "Id" ) );
				long startTime = c.getLong( c.getColumnIndex( "StartTime" ) );
				long finishTime = c.getLong( c.getColumnIndex( "FinishTime" ) );
				String resultLines = c.getString( c.getColumnIndex( "LessonResults" ) );
				result = new ExamInfo( id, startTime, finishTime, resultLines );
			}
			// для контроля то, что запрос вернул не больше одной строки должен быть второй вызов moveToNext
			while ( c.moveToNext() );
		}
		finally
		{
			c.close();
		}
		return result;
	}
	
	
	// //////////////////////////////// Работа с пользователем ///////////////////////////
	User GetUser( int userId )
	{
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor c = db.query( "Users", null, "Id = ?", new String[] { Integer.toString( userId ) }, null, null, null );
		User result = null;
		try
		{
			if ( c.moveToFirst() )
			{
				result = new User();
				result.Id = c.getInt( c.getColumnIndex( "Id" ) );
				result.Name = c.getString( c.getColumnIndex( "Name" ) );
			}
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Name has no unique constraint, so when names repeat, the first row the query yields is used;
	 * returns null if no row matches.
	 */
	User GetUserByName( String userName )
	{
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor c = db.query( "Users", null, "Name = ?", new String[] { userName }, null, null, null );
		User result = null;
		try
		{
			if ( c.moveToFirst() )
			{
				result = new User();
				result.Id = c.getInt( c.getColumnIndex( "Id" ) );
				result.Name = c.getString( c.getColumnIndex( "Name" ) );
			}
		}
		finally
		{
			c.close();
		}
		return result;
	}

	/**
	 * Returns null, not an empty list, when the table has no rows.
	 */
	ArrayList<User> GetUsers()
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		Cursor c = db.query( "Users", null, null, null, null, null, null );
		ArrayList<User> result = new ArrayList<User>();
		try
		{
			if ( c.moveToFirst() )
			{
				do
				{
					User user = new User();
					user.Id = c.getInt( c.getColumnIndex( "Id" ) );
					user.Name = c.getString( c.getColumnIndex( "Name" ) );
					result.add( user );
				}
				while ( c.moveToNext() );
			}
			else
				result = null;
		}
		finally
		{
			c.close();
		}
		return result;
	}

	User CreateUser( String userName )
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put( "Name", userName );
		long result = db.insert( "Users", null, cv );
		// insert returns -1 on failure; on success the user is read back by name to get the
		// generated Id.
		if ( result == -1 )
			return null;
		return GetUserByName( userName );
	}

	void DeleteUser( int userId )
	{
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// Only the Users row is removed; LessonInfo and Exams rows with this UserId stay.
		db.delete( "Users", "Id = ?", new String[] { Integer.toString( userId ) } );
	}

	class OpenHelper extends SQLiteOpenHelper
	{
		OpenHelper( Context context, String name )
		{
			super( context, name, null, DB_VERSION );
		}

		@Override
		public void onCreate( SQLiteDatabase db )
		{
			Log.d( "DbHelper", "onCreate" );
			// create table User Name
			db.execSQL( "create table Users (Id integer primary key autoincrement,Name text);" );
			// default user
			ContentValues cv = new ContentValues();
			// The Users table starts with one row, so a new database always has a user.
			cv.put( "Name", "Гость" );
			db.insert( "Users", null, cv );
			// Rating is a blob that holds the raw rating buffer taken from LessonInfoData.
			db.execSQL( "create table LessonInfo (Id integer primary key autoincrement,UserId integer,LessonId integer,Status integer,TotalGood integer,TotalBad integer,RatingSummary double,Rating blob);" );
			CreateExamTable(db);
		}

		@Override
		public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
		{
			// Version 1 databases had no Exams table; new installs get it from onCreate, and "if
			// not exists" makes a repeated call harmless.
			if(oldVersion<2)
				CreateExamTable(db);
		}

		private void CreateExamTable(SQLiteDatabase db)
		{
			db.execSQL( "create table if not exists Exams (Id integer primary key autoincrement,UserId integer,StartTime bigint NOT NULL,FinishTime bigint NOT NULL,LessonResults text NOT NULL);" );
		}
	}

}
