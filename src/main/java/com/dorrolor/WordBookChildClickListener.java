package com.dorrolor;

import android.view.View;
import android.widget.ExpandableListView;

/** Word page: leaves a tap on a word's details to the list. */
final class WordBookChildClickListener implements ExpandableListView.OnChildClickListener {
	private final TpWordBook owner;

	WordBookChildClickListener(TpWordBook activity) {
		this.owner = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
		return false;
	}
}
