package com.dorrolor.data;

import android.database.Cursor;

/** One History row, as the history list and the search tab read it. */
public final class WordProgress {
	public long id;
	public String word;
	public Integer times;
	public Boolean star;
	public Boolean memorize;

	private WordProgress(Cursor c) {
		id = c.getLong(c.getColumnIndex("_id"));
		word = c.getString(c.getColumnIndex("Word"));
		times = c.getInt(c.getColumnIndex("Times"));
		star = c.getInt(c.getColumnIndex("Star")) > 0;
		memorize = c.getInt(c.getColumnIndex("Memorize")) > 0;
	}

	public static WordProgress fromCursor(Cursor c) {
		return new WordProgress(c);
	}
}
