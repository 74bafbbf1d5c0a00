/*
 * Dialog button handler that only closes its dialog, for buttons that need nothing else done.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class SearchDismissListener implements DialogInterface.OnClickListener {
	SearchDismissListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
