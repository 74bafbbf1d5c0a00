/*
 * Binds rows of a history cursor to list items showing the word, its search count, its last edit
 * date and a star check box. The adapter keeps the database so that HistoryStarClickListener,
 * attached on each bind, can write the star state and requery this adapter's cursor. getItem
 * returns a WordProgress built from the row instead of the cursor itself.
 */
package com.dorrolor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dorrolor.R;
import com.dorrolor.data.WordProgress;

import app.utility.DateUtils;

public final class HistoryCursorAdapter extends CursorAdapter {
	SQLiteDatabase database;
	private LayoutInflater inflater;

	public HistoryCursorAdapter(Context context, Cursor cursor,
			SQLiteDatabase database) {
		// The third argument turns on auto-requery, so the cursor is reloaded when its data
		// changes.
		super(context, cursor, true);
		this.inflater = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.database = database;
	}

	public final WordProgress getWord(int position) {
		// super.getItem moves the cursor to the row, and WordProgress.fromCursor reads that row.
		Cursor cursor = (Cursor) super.getItem(position);
		return WordProgress.fromCursor(cursor);
	}

	@Override
	public final void bindView(View view, Context context,
			Cursor cursor) {
		TextView txtWord = (TextView) view.findViewById(R.id.txtWord);
		TextView txtSearchCount = (TextView) view
				.findViewById(R.id.txtSearchCount);
		TextView txtUpDate = (TextView) view
				.findViewById(R.id.txtUpdateDate);
		CheckBox starCheckBox = (CheckBox) view
				.findViewById(R.id.cbxStar);
		txtWord.setText(cursor.getString(cursor
				.getColumnIndex("Word")));
		// A Times value of 5 is shown as "(5)".
		txtSearchCount.setText("("
				+ cursor.getString(cursor
						.getColumnIndex("Times")) + ")");
		txtUpDate.setText(DateUtils.formatDate(cursor.getLong(cursor
				.getColumnIndex("EditTime")), "MM/dd"));
		starCheckBox
				.setChecked(cursor.getInt(cursor
						.getColumnIndex("Star")) > 0);
		// A focusable check box would take the row's focus and stop list item clicks from firing.
		starCheckBox.setFocusable(false);
		// The row's _id in the tag tells the click listener which record to update.
		starCheckBox.setTag(Long.valueOf(cursor.getLong(cursor
				.getColumnIndex("_id"))));
		starCheckBox.setOnClickListener(new HistoryStarClickListener(this));
	}

	@Override
	public final Object getItem(int position) {
		return getWord(position);
	}

	@Override
	public final long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public final View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		return this.inflater.inflate(R.layout.listviewitem_history, null);
	}
}
