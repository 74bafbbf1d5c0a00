/*
 * Retry button handler. The clipboard is read again when the button is clicked, so text copied
 * while the dialog was open is what gets searched.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class SearchRetryListener implements DialogInterface.OnClickListener {
	SearchRetryListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Searches the clipboard text the dialog offered.
		search.setKeywordAndSearch(MyApp.getClipboardText(search));
		dialog.dismiss();
	}
}
