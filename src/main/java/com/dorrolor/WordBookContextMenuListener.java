/*
 * Builds the long-press menu for a word row on the word page. It maps the pressed row to its group
 * entry and titles the menu with the word. It then adds delete, edit and search items whose ids
 * TpWordBook handles.
 */
package com.dorrolor;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import app.utility.StringUtils;

import com.dorrolor.data.WordEntry;

/** Word page long press: delete (1), edit (2) and search (3), the ids TpWordBook.onContextItemSelected handles. */
final class WordBookContextMenuListener implements View.OnCreateContextMenuListener {
	private final TpWordBook owner;

	WordBookContextMenuListener(TpWordBook activity) {
		this.owner = activity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
		long packed = ((ExpandableListView.ExpandableListContextMenuInfo) info).packedPosition;
		// Only the group part of the packed position is used, so a long press on a detail row
		// targets its word.
		WordEntry entry = owner.expandAdapter.getGroupEntry(ExpandableListView.getPackedPositionGroup(packed));
		// A word with an empty writer is shown by its reader instead.
		String word = StringUtils.isEmpty(entry.writer) ? entry.reader : entry.writer;
		menu.setHeaderTitle(word);
		menu.add(0, 1, 0, String.format(owner.getString(R.string.deleteFormat), word));
		menu.add(0, 2, 0, R.string.wordEdit);
		menu.add(0, 3, 0, R.string.searchWord);
	}
}
