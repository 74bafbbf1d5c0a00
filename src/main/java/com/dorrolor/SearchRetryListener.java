package com.dorrolor;

import android.content.DialogInterface;

final class SearchRetryListener implements DialogInterface.OnClickListener {
	SearchRetryListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Puts the last keyword stored by MyApp back into the search.
		search.setKeyword(MyApp.getLastKeyword(search));
		dialog.dismiss();
	}
}
