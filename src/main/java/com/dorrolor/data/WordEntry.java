package com.dorrolor.data;

import android.database.Cursor;

/** One Words row; imi keeps line breaks as ¶. remark is not stored ("NG" after a failed audio lookup). */
public final class WordEntry {
	public long id;
	public String bookId = "";
	public String classNo = "";
	public String writer = "";
	public String reader = "";
	public String wordType = "";
	public String tone = "";
	public String imi = "";
	public boolean isRemembered;
	public String remark;

	public static WordEntry fromCursor(Cursor c) {
		WordEntry e = new WordEntry();
		e.id = c.getLong(c.getColumnIndex("_id"));
		e.writer = text(c, "Writer");
		e.reader = text(c, "Reader");
		e.imi = text(c, "Imi");
		e.tone = text(c, "Tone");
		e.wordType = text(c, "WordType");
		e.bookId = text(c, "BookID");
		e.classNo = text(c, "ClassNO");
		e.isRemembered = c.getInt(c.getColumnIndex("IsRemembered")) > 0;
		return e;
	}

	private static String text(Cursor c, String column) {
		String s = c.getString(c.getColumnIndex(column));
		return s == null ? "" : s;
	}

	/** The non-empty writer, reader and meaning, one per line. */
	public String toDisplayString() {
		StringBuilder sb = new StringBuilder();
		for (String s : new String[] { writer, reader, imi.replace("\u00b6", "\n") }) {
			if (s != null && s.length() > 0) {
				sb.append(sb.length() > 0 ? "\n" : "").append(s);
			}
		}
		return sb.toString();
	}
}
