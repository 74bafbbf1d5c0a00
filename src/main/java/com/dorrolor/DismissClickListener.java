/*
 * A dialog button listener that closes its dialog whichever button was pressed.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final FrmWordbookAdd owner;

	DismissClickListener(FrmWordbookAdd activity) {
		this.owner = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
