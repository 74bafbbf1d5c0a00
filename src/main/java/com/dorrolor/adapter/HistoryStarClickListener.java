/*
 * Saves a tapped star check box to the History table. The row id comes from the box's tag and the
 * Star column is set to the checked state. The adapter's cursor is then requeried so the list
 * reads the new value.
 */
package com.dorrolor.adapter;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

final class HistoryStarClickListener implements View.OnClickListener {
	final HistoryCursorAdapter adapter;

	HistoryStarClickListener(HistoryCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		long id = (Long) checkBox.getTag();
		SQLiteDatabase database = adapter.database;
		Boolean star = checkBox.isChecked();
		ContentValues values = new ContentValues();
		values.put("Star", star);
		database.update("History", values, "_id=?", new String[] { String.valueOf(id) });
		adapter.getCursor().requery();
	}
}
