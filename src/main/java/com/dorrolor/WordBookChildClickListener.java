package com.dorrolor;

import android.view.View;
import android.widget.ExpandableListView;

/** Word page: a tap on a word's details folds them away. */
final class WordBookChildClickListener implements ExpandableListView.OnChildClickListener {
	private final TpWordBook owner;

	WordBookChildClickListener(TpWordBook activity) {
		this.owner = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		parent.collapseGroup(groupPosition);
		return true;
	}
}
