/*
 * Saves a word's remembered state when its check box is tapped. It writes the new value through
 * WordDao and copies it into the in-memory WordEntry so later binds show it. It then notifies the
 * adapter so the list is redrawn.
 */
package com.dorrolor.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordEntry;

final class WordBookStarClickListener implements View.OnClickListener {
	final WordBookExpandableAdapter adapter;

	WordBookStarClickListener(WordBookExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		CheckBox checkBox = (CheckBox) view;
		WordEntry wordEntry = (WordEntry) checkBox.getTag();
		WordDao.updateRemembered(adapter.database, checkBox.isChecked(), wordEntry.id);
		wordEntry.isRemembered = checkBox.isChecked();
		adapter.notifyDataSetChanged();
	}
}
