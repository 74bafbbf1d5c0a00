package com.dorrolor.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** Reads the Book table in _id order. */
public final class BookDao {
	public List<Book> queryBooks(SQLiteDatabase db) {
		return queryBooks(db, null, null);
	}

	/** Rows whose column equals value, or all rows when column is null. */
	public List<Book> queryBooks(SQLiteDatabase db, String column, String value) {
		List<Book> books = new ArrayList<Book>();
		Cursor c = db.query("Book", null, column == null ? null : column + "=?", column == null ? null : new String[] { value }, null, null, "_id");
		while (c.moveToNext()) {
			Book b = new Book();
			b.id = c.getLong(c.getColumnIndex("_id"));
			b.name = c.getString(c.getColumnIndex("Name"));
			b.classMax = c.getInt(c.getColumnIndex("ClassMax"));
			books.add(b);
		}
		c.close();
		return books;
	}
}
