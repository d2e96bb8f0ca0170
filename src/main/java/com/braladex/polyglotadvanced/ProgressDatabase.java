/*
 * Stores users, per-lesson progress, per-word ratings and exam records in one SQLite database,
 * opened through a nested SQLiteOpenHelper at schema version 4. onCreate builds all four tables
 * and seeds a single default user; onUpgrade adds Exams and WordStat to older databases.
 * getLessonInfo and getWordRating read a row and insert a zeroed one when it is missing, and
 * updateLessonInfo and setWordRating only update, so each update changes nothing unless the
 * matching get ran first. Exams with FinishTime 0 are treated as active and all others as
 * finished.
 */
package com.braladex.polyglotadvanced;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.braladex.polyglotadvanced.engine.IndexedText;
import com.braladex.polyglotadvanced.engine.ProgressTracker;
import com.braladex.polyglotadvanced.exam.ExamRecord;

import java.util.ArrayList;

public class ProgressDatabase {
	static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, String dbName) {
			// Version 4 drives onUpgrade; raising it needs a matching step there, while onCreate
			// must still build the full current schema for fresh installs.
			super(context, dbName, null, 4);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d("DbHelper", "onCreate");
			db.execSQL("create table Users (" +
					"Id integer primary key autoincrement," +
					"Name text);");
			// One user row is seeded so a new database already has a user; only Name is set and Id
			// comes from autoincrement.
			ContentValues cv = new ContentValues();
			cv.put("Name", "Гость");
			db.insert("Users", null, cv);
			// Rating holds the byte history written by ProgressTracker.getHistory and read back
			// through setHistory; RatingSummary holds the separate double rating.
			db.execSQL("create table LessonInfo (" +
					"Id integer primary key autoincrement," +
					"UserId integer," +  //пользователь
					"LessonId integer," + //урок
					"Status integer," +
					"TotalGood integer," + //правильных ответов
					"TotalBad integer," + //ошибочных ответов
					"RatingSummary double," +
					"Rating blob);");
			
			createExamsTable(db);
			
			createWordStatTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The checks are independent: a version-1 database gets both tables, while a version-2
			// or version-3 one gets only WordStat.
			if (oldVersion < 2)
				createExamsTable(db);
			if (oldVersion < 4)
				createWordStatTable(db);
		}
		
		private void createExamsTable(SQLiteDatabase db) {
			// "if not exists" lets both onCreate and onUpgrade call this without failing on a
			// table that is already there.
			db.execSQL("create table if not exists Exams (" +
					"Id integer primary key autoincrement," +
					"UserId integer," +  // пользователь
					"StartTime bigint NOT NULL," + // дата начала
					"FinishTime bigint NOT NULL," + // дата окончания
					"LessonResults text NOT NULL);");
		}
		
		private void createWordStatTable(SQLiteDatabase db) {
			String sql = "create table if not exists WordStat (" +
					"Id integer primary key autoincrement," +
					"UserId integer," +  // пользователь
					"LessonId integer," +
					"SubdictionaryId integer," +
					"Word text," + // слово
					"Rating integer);";
			db.execSQL(sql);

			// The index covers exactly the four columns that getWordRating and setWordRating
			// filter on.
			sql = "create index if not exists WordStatIndex on WordStat(UserId, LessonId, SubdictionaryId, Word);";
			db.execSQL(sql);
		}
	}

	private DatabaseHelper dbHelper;

	ProgressDatabase(Context context, String dbName) {
		dbHelper = new DatabaseHelper(context, dbName);
	}

	IndexedText addUser(String userName) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("Name", userName);
		// insert returns -1 on failure, which gives null. On success the user is fetched again by
		// name, and since Name has no unique constraint, a duplicate name yields whichever
		// matching row the query returns first.
		long row = db.insert("Users", null, cv);
		if (row == -1)
			return null;
		return getUserByName(userName);
	}

	/**
	 * Only the Users row is removed; LessonInfo, WordStat and Exams rows with this UserId stay in
	 * place.
	 */
	void deleteUser(int userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("Users", "Id = ?",
				new String[] { Integer.toString(userId) });
	}

	IndexedText getUserById(int userId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("Users", null, "Id = ?",
				new String[] { Integer.toString(userId) }, null, null, null);
		try {		
			// With no row for the id this falls through to null, and the cursor is closed in
			// finally on both paths.
			if (c.moveToFirst()) {
				IndexedText value = new IndexedText();
				value.index = c.getInt(c.getColumnIndex("Id"));
				value.text = c.getString(c.getColumnIndex("Name"));
				return value;
			}
		} finally {
			c.close();
		}
		return null;
	}

	IndexedText getUserByName(String user) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("Users", null, "Name = ?", new String[] { user }, null, null, null);
		try {
			if (c.moveToFirst()) {
				IndexedText value = new IndexedText();
				value.index = c.getInt(c.getColumnIndex("Id"));
				value.text = c.getString(c.getColumnIndex("Name"));
				return value;
			}
		} finally {
			c.close();
		}
		return null;
	}

	ArrayList<IndexedText> getAllUsers() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query("Users", null, null, null, null, null, null);
		try {
			// An empty Users table gives null, not an empty list, so callers must check for null.
			if (c.moveToFirst()) {
				ArrayList<IndexedText> users = new ArrayList<IndexedText>();
				do {
					IndexedText value = new IndexedText();
					value.index = c.getInt(c.getColumnIndex("Id"));
					value.text = c.getString(c.getColumnIndex("Name"));
					users.add(value);
				} while (c.moveToNext());
				return users;
			}
		} finally {
			c.close();
		}
		return null;
	}
	
	/**
	 * Works as get-or-create: an existing row fills the tracker; otherwise a zeroed row is
	 * inserted using a fresh tracker's history and that same fresh tracker is returned, so the new
	 * row and the result start out equal. The cursor and database calls throw only unchecked
	 * exceptions, so the declared checked exception can only come from the ProgressTracker calls.
	 */
	ProgressTracker getLessonInfo(int userId, int lessonId) throws Exception {
		ProgressTracker info = new ProgressTracker();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = db.query("LessonInfo", null, "UserId = ? and LessonId = ?",
				new String[] {Integer.toString(userId), Integer.toString(lessonId)}, null, null, null);
		try {
			if (c.moveToFirst()) {
				info.id = c.getInt(c.getColumnIndex("Id"));
				info.status = c.getInt(c.getColumnIndex("Status"));
				info.rightCount = c.getInt(c.getColumnIndex("TotalGood"));
				info.wrongCount = c.getInt(c.getColumnIndex("TotalBad"));
				info.rating = c.getDouble(c.getColumnIndex("RatingSummary"));
				byte[] bytes = c.getBlob(c.getColumnIndex("Rating"));
				info.setHistory(bytes);
			} else {
				ContentValues cv = new ContentValues();
				cv.put("UserId", userId);
				cv.put("LessonId", lessonId);
				cv.put("Status", 0);
				cv.put("TotalGood", 0);
				cv.put("TotalBad", 0);
				cv.put("RatingSummary", 0.0);
				cv.put("Rating", info.getHistory());
				db.insert("LessonInfo", null, cv);
			}
		} finally {
			c.close();
		}
		return info;
	}
	
	/**
	 * Rows are matched on the user and lesson pair, so LessonId is left out of the values; if
	 * getLessonInfo never created the row, no row is changed.
	 */
	void updateLessonInfo(int userId, int lessonId, ProgressTracker info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("UserId", userId);
		cv.put("Status", info.status);
		cv.put("TotalGood", info.rightCount);
		cv.put("TotalBad", info.wrongCount);
		cv.put("RatingSummary", info.rating);
		byte[] bytes = info.getHistory();
		cv.put("Rating", bytes);
		db.update("LessonInfo", cv, "UserId = ? and LessonId = ?", new String[] { Integer.toString(userId),
				Integer.toString(lessonId) });
	}

	/**
	 * Возвращает рейтинг слова
	 */
	public int getWordRating(int userId, int lessonId, int subdictionaryId, String word) {
		// Also get-or-create: a stored rating is returned at once, while a missing word gets a row
		// with rating 0 and 0 is returned. db.close() runs only on that insert path, because the
		// found path returns before reaching it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		final String[] args = new String[] {Integer.toString(userId), Integer.toString(lessonId), Integer.toString(subdictionaryId), word};
		String[] cols = new String[] {"Rating"};
		String criteria = "UserId=? and LessonId=? and SubdictionaryId=? and Word=?";
		
		Cursor c = db.query("WordStat", cols, criteria, args, null, null, null);
		try {
			if (c.moveToFirst()) {
				// Index 0 is Rating, the only column requested.
				return c.getInt(0);
			} else {
				final ContentValues cv = new ContentValues();
				cv.put("UserId", userId);
				cv.put("LessonId", lessonId);
				cv.put("SubdictionaryId", subdictionaryId);
				cv.put("Word", word);
				cv.put("Rating", 0);
				db.insert("WordStat", null, cv);
			}
		} finally {
			c.close();
		}
		db.close();
		return 0;
	}
	
	/**
	 * Устанавливает рейтинг слова
	 */
	public void setWordRating(int userId, int lessonId, int subdictionaryId, String word, int rating) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		final ContentValues cv = new ContentValues();
		cv.put("Rating", rating);
		final String[] args = new String[] {Integer.toString(userId), Integer.toString(lessonId), Integer.toString(subdictionaryId), word};
		String criteria = "UserId=? and LessonId=? and SubdictionaryId=? and Word=?";
		// A word that getWordRating never queried has no row, so this update matches nothing and
		// the rating is not stored.
		db.update("WordStat", cv, criteria, args);
		db.close();
	}
	
	public long insertExam(int userId, ExamRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("UserId", userId);
		cv.put("StartTime", record.startTime);
		cv.put("FinishTime", record.finishTime);
		cv.put("LessonResults", record.serialize());
		// Returns the new row id, or -1 on failure; updateExam matches rows by record.id, so that
		// field must hold the id returned here.
		return db.insert("Exams", null, cv);
	}
	
	public void updateExam(int userId, ExamRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("UserId", userId);
		cv.put("StartTime", record.startTime);
		cv.put("FinishTime", record.finishTime);
		cv.put("LessonResults", record.serialize());
		// Matching uses only the exam Id; UserId is rewritten, not used as a filter.
		db.update("Exams", cv, "Id = ?", new String[] { Long.toString(record.id) });
	}
	
	public ArrayList<ExamRecord> getFinishedExams(int userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Non-zero FinishTime marks a finished exam. No ORDER BY is given, and the method returns
		// null rather than an empty list when there are none.
		Cursor c = db.query("Exams", null, "UserId = ? and FinishTime != 0",
				new String[] {Long.toString(userId)}, null, null, null);
		try {
			if (c.moveToFirst()) {
				ArrayList<ExamRecord> result = new ArrayList<>();
				do {
					long id = c.getLong(c.getColumnIndex("Id"));
					long startTime = c.getLong(c.getColumnIndex("StartTime"));
					long finishTime = c.getLong(c.getColumnIndex("FinishTime"));
					String lessonResults = c.getString(c.getColumnIndex("LessonResults"));
					ExamRecord record = new ExamRecord(id, startTime, finishTime, lessonResults);
					result.add(record);
				} while (c.moveToNext());
				return result;
			}
		} finally {
			c.close();
		}
		return null;
	}
	
	public ExamRecord getActiveExam(int userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLite treats == as =, so this selects unfinished exams. If several exist, only the
		// first row returned is used, and without ORDER BY SQLite chooses which one that is.
		final Cursor c = db.query("Exams", null, "UserId = ? and FinishTime == 0",
				new String[] {Long.toString(userId)}, null, null, null);
		ExamRecord record = null;
		try {
			if (c.moveToFirst()) {
				long id = c.getLong(c.getColumnIndex("Id"));
				long startTime = c.getLong(c.getColumnIndex("StartTime"));
				long finishTime = c.getLong(c.getColumnIndex("FinishTime"));
				String lessonResults = c.getString(c.getColumnIndex("LessonResults"));
				record = new ExamRecord(id, startTime, finishTime, lessonResults);
			}
			// moves the cursor past the remaining rows without reading them
			while (c.moveToNext()) {
			}
		} finally {
			c.close();
		}
		return record;
	}
	
}
