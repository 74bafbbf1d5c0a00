/*
 * No button of the overwrite confirmation: it only closes the dialog, leaving the existing files
 * in place and starting no download.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class OverwriteCancelListener implements DialogInterface.OnClickListener {
	OverwriteCancelListener(
			DictItemClickListener dictItemClickListener) {
		super();
		this.outer = dictItemClickListener;
	}

	DictItemClickListener outer;

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
