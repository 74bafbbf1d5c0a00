/*
 * Stores on the search activity the search mode picked in a dialog.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.DialogInterface;

final class SearchModeSelectListener implements DialogInterface.OnClickListener {
	SearchModeSelectListener(final TpSearch activity, final String[] items) {
		this.search = activity;
		this.items = items;
	}

	private final TpSearch search;
	private final String[] items;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		search.setResult(Activity.RESULT_OK);
		dialog.dismiss();
		// TpSearch.toSearchMode maps the label text back to a mode. No search is run here.
		search.searchMode = TpSearch.toSearchMode(search, items[which]);
	}
}
