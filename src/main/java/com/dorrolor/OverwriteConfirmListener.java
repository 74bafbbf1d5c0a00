/*
 * Yes button of the overwrite confirmation: it closes the dialog, then starts downloading the
 * DictEntry captured when the dialog was built, through the outer item listener's download screen.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class OverwriteConfirmListener implements
		DialogInterface.OnClickListener {
	
	private final DictEntry item;

	OverwriteConfirmListener(DictItemClickListener dictItemClickListener,DictEntry dictEntry) {
		this.outer=dictItemClickListener;
		this.item=dictEntry;
	}

	DictItemClickListener outer;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		outer.download.startDictDownload(this.item);
	}
};
