/*
 * Builds the long-press menu for a history row, with one item that deletes that row's word.
 */
package com.dorrolor;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class HistoryContextMenuListener implements View.OnCreateContextMenuListener {
	HistoryContextMenuListener(final TpHistory activity) {
		this.history = activity;
	}

	private final TpHistory history;
	
	@Override
	public final void onCreateContextMenu(
			final ContextMenu contextMenu,
			final View view,
			final ContextMenu.ContextMenuInfo info) {

		// The menu info is cast to AdapterContextMenuInfo, so the list must be an AdapterView. The
		// word is read from the row's txtWord view.
		final TextView textView = (TextView)((AdapterView.AdapterContextMenuInfo)info).targetView.findViewById(R.id.txtWord);
		final String word = textView.getText().toString();
		final String deleteFormat = history.getResources().getString(R.string.deleteFormat);
		// The word is the format's argument. For example, a format "Delete %s" with "cat" gives
		// "Delete cat".
		final String strDelete = String.format(deleteFormat, word);

		contextMenu.setHeaderTitle(R.string.history);
		// Item id 1 identifies this entry when it is chosen.
		contextMenu.add(0, 1, 0,strDelete);
	}
}
