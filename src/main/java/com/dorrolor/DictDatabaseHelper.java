/*
 * Creates the SQLite schema for search history, the word book list and saved words, and offers a
 * helper that reads a single number from a query. The framework calls onCreate the first time the
 * file is opened. onCreate builds the History, Book and Words tables and adds one Book row. When
 * the version passed to the constructor is higher than the version stored in the file, onUpgrade
 * drops all three tables and calls onCreate again.
 */
package com.dorrolor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DictDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Reads column 0 of the first row, so a query like SELECT COUNT(*) yields the count; with no
	 * row the value stays 0.
	 */
	public static long queryLong(final SQLiteDatabase db, final String sql, final String[] args) {
		long value = 0;
		final Cursor c = db.rawQuery(sql, args);
		if (c.moveToFirst()) {
		      value = c.getLong(0);
		}
		// The cursor is closed before the method returns, whether or not a row was found.
		c.close();
		return value;
	}
  
	@Override
	public final void onCreate(final SQLiteDatabase database) {
		database.execSQL("CREATE TABLE [History] ("
				+ "_id INTEGER PRIMARY KEY ,"
				+ "Word VARCHAR NOT NULL ,"
				+ "Times INTEGER DEFAULT (1) ,"
				+ "Star BOOLEAN DEFAULT (0) ,"
				+ "Memorize BOOLEAN DEFAULT (0) ,"
				+ "EditTime INTEGER)");
		
		database.execSQL("CREATE TABLE [Book] ("
				+ "[_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , "
				+ "[Name] VARCHAR NOT NULL  ,"
				+ "ClassMax INTEGER DEFAULT (0))");

		// The database starts with one Book row whose _id is 1, inserted right after the table is
		// created.
		database.execSQL("INSERT INTO Book VALUES(1,'个人单词本',-2)");

		database.execSQL("CREATE TABLE [Words] ("
				+ "_id INTEGER PRIMARY KEY NOT NULL ,"
				+ "Writer VARCHAR,"
				+ "Reader VARCHAR,"
				+ "Imi TEXT,"
				+ "Tone VARCHAR,"
				+ "WordType VARCHAR,"
				+ "BookID VARCHAR,"
				+ "ClassNO VARCHAR,"
				+ "IsRemembered BOOL,"
				+ "AddTime INTEGER,"
				+ "EditTime INTEGER)");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
		Log.w("TAG", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
			// Dropping the tables deletes all history and saved words, and onCreate then rebuilds
			// them empty except for the seeded Book row.
			database.execSQL("DROP TABLE IF EXISTS History");
			database.execSQL("DROP TABLE IF EXISTS Book");
			database.execSQL("DROP TABLE IF EXISTS Words");
			onCreate(database);
		}

	@Override
	public final void onOpen(final SQLiteDatabase database) {
	}

	public DictDatabaseHelper(Context context, String path) {
		// The path is passed as the database name, with the default cursor factory and schema
		// version 1. onUpgrade runs only after this number is raised.
		super(context, path, null, 1);
	}
}
