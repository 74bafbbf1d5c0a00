/*
 * Dialog button handler that does nothing of its own; standard AlertDialog buttons still close the
 * dialog.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class SearchEmptyClickListener implements DialogInterface.OnClickListener {
	SearchEmptyClickListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
