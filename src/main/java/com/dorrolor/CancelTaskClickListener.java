/*
 * Dialog click handler that asks a running dictionary download to stop: if the download thread
 * exists and is alive, it sets the downloader's cancelled flag.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class CancelTaskClickListener implements DialogInterface.OnClickListener {
	final FrmDictsDownload download;

	CancelTaskClickListener(FrmDictsDownload download) {
		super();
		this.download = download;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if ((this.download.downloadThread != null) &&
				(this.download.downloadThread.isAlive())) {
			this.download.dictDownloader.cancelled = true;
			}
	}
}
