package com.dorrolor.data;

import android.database.Cursor;

import com.dorrolor.db.HistoryItem;

/** The History row as the history list reads it. */
public final class WordProgress extends HistoryItem {
	private WordProgress(Cursor c) {
		super(c);
	}

	public static WordProgress fromCursor(Cursor c) {
		return new WordProgress(c);
	}
}
