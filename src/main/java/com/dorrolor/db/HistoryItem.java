package com.dorrolor.db;

import android.database.Cursor;

/** One History row. */
public class HistoryItem {
	public long id;
	public String word;
	public Integer times;
	public Boolean star;
	public Boolean memorize;

	protected HistoryItem(Cursor c) {
		id = c.getLong(c.getColumnIndex("_id"));
		word = c.getString(c.getColumnIndex("Word"));
		times = c.getInt(c.getColumnIndex("Times"));
		star = c.getInt(c.getColumnIndex("Star")) > 0;
		memorize = c.getInt(c.getColumnIndex("Memorize")) > 0;
	}

	public static HistoryItem fromCursor(Cursor c) {
		return new HistoryItem(c);
	}
}
