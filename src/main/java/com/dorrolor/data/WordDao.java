/*
 * Builds and runs the SQL for the Words table. where() assembles the filter clauses and fills the
 * argument list in the same order as their placeholders. read() turns each cursor row into a
 * WordEntry. Insert and update stamp times from System.currentTimeMillis.
 */
package com.dorrolor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrolor.dict.WordItem;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes Words rows. classNo <= 0 means any class, remembered -1 means either state. */
public final class WordDao {
	/**
	 * For example, bookId 5, classNo 0, remembered 1 and filter "ab" give "...WHERE BookID=? AND
	 * IsRemembered=? AND Writer LIKE ?" with args 5, 1, "ab%". The class clause is skipped because
	 * 0 is not positive.
	 */
	private static String where(long bookId, int classNo, int remembered, String writerFilter, List<String> args) {
		String sql = "SELECT * FROM Words WHERE BookID=?";
		args.add(String.valueOf(bookId));
		if (classNo > 0) {
			sql += " AND ClassNO=?";
			args.add(String.valueOf(classNo));
		}
		if (remembered >= 0) {
			sql += " AND IsRemembered=?";
			args.add(String.valueOf(remembered));
		}
		if (writerFilter != null && writerFilter.length() > 0) {
			sql += " AND Writer LIKE ?";
			// The trailing % makes the filter a prefix match on Writer.
			args.add(writerFilter + "%");
		}
		return sql;
	}

	private static List<WordEntry> read(SQLiteDatabase db, String sql, List<String> args) {
		List<WordEntry> list = new ArrayList<WordEntry>();
		Cursor c = db.rawQuery(sql, args.toArray(new String[0]));
		while (c.moveToNext()) {
			list.add(WordEntry.fromCursor(c));
		}
		// The cursor is closed before returning, so callers get plain objects only.
		c.close();
		return list;
	}

	/** sortOrder is appended as given, e.g. "order by AddTime DESC". */
	public List<WordEntry> queryWords(SQLiteDatabase db, long bookId, int classNo, int remembered, String writerFilter, String sortOrder) {
		List<String> args = new ArrayList<String>();
		String sql = where(bookId, classNo, remembered, writerFilter, args);
		// sortOrder is added to the SQL as is, so it has to be valid SQL text such as the "order
		// by" example.
		return read(db, sortOrder == null ? sql : sql + " " + sortOrder, args);
	}

	/** A random word matching the filters, or null. */
	public static WordEntry findRandomWord(SQLiteDatabase db, long bookId, int classNo, int remembered) {
		List<String> args = new ArrayList<String>();
		// Passing "" skips the writer filter. RANDOM() with LIMIT 1 picks one matching row inside
		// SQLite.
		List<WordEntry> list = read(db, where(bookId, classNo, remembered, "", args) + " ORDER BY RANDOM() LIMIT 1", args);
		return list.isEmpty() ? null : list.get(0);
	}

	public long insertWord(SQLiteDatabase db, WordEntry e) {
		// AddTime and EditTime get the same timestamp, so a new word sorts the same way by either
		// column.
		long now = System.currentTimeMillis();
		ContentValues v = new ContentValues();
		v.put("Writer", e.writer);
		v.put("Reader", e.reader);
		v.put("Imi", e.imi);
		v.put("Tone", e.tone);
		v.put("WordType", e.wordType);
		v.put("BookID", e.bookId);
		v.put("ClassNO", e.classNo);
		v.put("IsRemembered", e.isRemembered);
		v.put("AddTime", now);
		v.put("EditTime", now);
		return db.insert("Words", null, v);
	}

	/** Adds a dictionary entry to the personal book (_id 1, class -2). */
	public long addWordFromTranslation(Context context, SQLiteDatabase db, WordItem w) {
		WordEntry e = new WordEntry();
		e.bookId = "1";
		e.classNo = "-2";
		e.writer = w.getWord();
		e.reader = w.getReading();
		e.wordType = w.getNote();
		String imi = w.getExplanation();
		// "\r\n" is replaced before "\n" so that a Windows line break becomes one ¶ rather than a
		// stray \r plus ¶. A null explanation is stored as "".
		e.imi = imi == null ? "" : imi.replace("\r\n", "\u00b6").replace("\n", "\u00b6").replace("<br/>", "\u00b6");
		return insertWord(db, e);
	}

	public static void updateRemembered(SQLiteDatabase db, Boolean remembered, long wordId) {
		ContentValues v = new ContentValues();
		v.put("IsRemembered", remembered);
		// Toggling the remembered state also bumps EditTime.
		v.put("EditTime", System.currentTimeMillis());
		db.update("Words", v, "_id=?", new String[] { String.valueOf(wordId) });
	}
}
