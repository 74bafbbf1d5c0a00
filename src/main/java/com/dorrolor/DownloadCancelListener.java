package com.dorrolor;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final FrmDictsDownload download;

	DownloadCancelListener(FrmDictsDownload download) {
		super();
		this.download = download;
	}

	/**
	 * Only raises the unzipper's stop flag, and only while the unzip thread is alive.
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		//ダイアログを閉じるタイミングで、処理を終わらせる。
		if ((this.download.unzipThread != null) &&
		 (this.download.unzipThread.isAlive()))
			this.download.unzipper.stopped = true;
	}
}
