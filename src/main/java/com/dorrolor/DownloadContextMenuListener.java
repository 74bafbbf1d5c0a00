/*
 * Context-menu listener for the download screen; its callback is empty, so it adds no items to the
 * menu it receives.
 */
package com.dorrolor;

import android.view.ContextMenu;
import android.view.View;

final class DownloadContextMenuListener implements
		View.OnCreateContextMenuListener {
	final FrmDictsDownload download;

	DownloadContextMenuListener(FrmDictsDownload download) {
		super();
		this.download = download;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
	}
}
