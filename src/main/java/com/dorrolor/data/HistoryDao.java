package com.dorrolor.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Reads and deletes History rows. */
public final class HistoryDao {
	public Cursor queryHistory(SQLiteDatabase db, String sortColumn, Boolean asc) {
		return db.rawQuery("SELECT * FROM History ORDER BY " + sortColumn + (asc ? " ASC" : " DESC") + ", EditTime DESC", null);
	}

	/** Deletes the rows whose column equals value, or all rows when column is null. */
	public int deleteHistory(SQLiteDatabase db, String column, String value) {
		return column == null ? db.delete("History", null, null) : db.delete("History", column + "=?", new String[] { value });
	}
}
