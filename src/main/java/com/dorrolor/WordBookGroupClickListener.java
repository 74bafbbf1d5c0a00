package com.dorrolor;

import android.view.View;
import android.widget.ExpandableListView;

/** Word page: leaves the tap to the list, which expands or collapses the word. */
final class WordBookGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final TpWordBook owner;

	WordBookGroupClickListener(TpWordBook activity) {
		this.owner = activity;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
		return false;
	}
}
