package com.dorrolor;

import android.app.Activity;
import android.content.DialogInterface;

final class SearchEngineSelectListener implements DialogInterface.OnClickListener {
	SearchEngineSelectListener(final TpSearch activity, final String[] items) {
		this.search = activity;
		this.items = items;
	}

	private final TpSearch search;
	private final String[] items;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		search.setResult(Activity.RESULT_OK);
		dialog.dismiss();
		// The result is used right away, so every label must name a group getDictionaryByName knows.
		MyApp.selectedDictionary = MyApp.getDictionaryByName(items[which]);
		search.dictButton.setText(MyApp.selectedDictionary.getName());
		MyApp.saveLastDictionary(search);
		// The engine is saved and the search rerun at once with it.
		search.doLookup();
	}
}
