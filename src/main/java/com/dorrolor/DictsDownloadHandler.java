/*
 * Runs download and unzip progress updates on the UI thread for FrmDictsDownload, turning message
 * ids into dialog and toast changes. Ids 0 to 3 drive the list-refresh dialog (DownDialog), 102 to
 * 105 the per-dictionary download dialog (CancelDialog), and 106 to 108 the unzip dialog
 * (UnzipDialog). In each group one id opens the dialog, one reports success and one shows an error
 * text from obj. The first two groups also have an id that sets progress from arg1.
 */
package com.dorrolor;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DictsDownloadHandler extends Handler {
	final FrmDictsDownload download;

	DictsDownloadHandler(FrmDictsDownload download) {
		super();
		this.download = download;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		// An id outside the cases below throws IllegalArgumentException instead of being ignored.
		default:
			throw new IllegalArgumentException(
					"Unknown message id " + message.what);
		case 0:
			this.download.showDialog(FrmDictsDownload.DownDialog);
			break;
		case 1:
			Toast.makeText(this.download, R.string.dict_list_refreshded, Toast.LENGTH_LONG)
					.show();
			this.download.dismissDialog(FrmDictsDownload.DownDialog);
			// After a successful refresh the dialog closes and the dictionary list is reloaded.
			this.download.loadDictList();
			break;
		case 2:
			Toast.makeText(this.download, (String) message.obj, Toast.LENGTH_LONG).show();
			// The error path dismisses the dialog only if it exists and is showing, so an error
			// that arrives with no dialog up only shows the toast.
			if ((this.download.downloadDialog != null)
					&& (this.download.downloadDialog.isShowing()))
				this.download.dismissDialog(FrmDictsDownload.DownDialog);
			break;
		case 3:
			// No null check: dialog 0 (downloadDialog) must already exist when a progress message comes.
			this.download.downloadDialog.setProgress(message.arg1);
			break;
		// Ids 100 and 101 are accepted and do nothing.
		case 100:
		case 101:
			break;
		case 102: {
			this.download.showDialog(FrmDictsDownload.CancelDialog);
			// obj holds the dictionary name and the download size
			Object[] args = (Object[]) message.obj;
			String dictName = String.valueOf(args[0]);
			// The size is parsed from its string form. For example, args {"Name", 2048} sets the
			// bar to 0 of 2048 and fills downloadingFormat with "Name"; a value that is not an
			// integer throws NumberFormatException.
			int size = Integer.valueOf(String.valueOf(args[1]));
			this.download.cancelDialog.setProgress(0);
			this.download.cancelDialog.setMax(size);
			this.download.cancelDialog.setMessage(String.format(
					this.download.downloadingFormat, dictName));
			break;
		}
		case 103:
			Toast.makeText(this.download, R.string.down_dict_Finished, Toast.LENGTH_LONG)
					.show();
			this.download.dismissDialog(FrmDictsDownload.CancelDialog);
			break;
		case 104:
			Toast.makeText(this.download, (String) message.obj, Toast.LENGTH_LONG).show();
			if ((this.download.cancelDialog != null)
					&& (this.download.cancelDialog.isShowing()))
				this.download.dismissDialog(FrmDictsDownload.CancelDialog);
			break;
		case 105:
			this.download.cancelDialog.setProgress(message.arg1);
			break;
		case 106:
			this.download.showDialog(FrmDictsDownload.UnzipDialog);
			break;
		case 107:
			Toast.makeText(this.download, R.string.unzip_file_Finished, Toast.LENGTH_LONG)
					.show();
			this.download.dismissDialog(FrmDictsDownload.UnzipDialog);
			// Records that the installed dictionaries changed after a successful unzip.
			this.download.dictsChanged = true;
			break;
		case 108:
			Toast.makeText(this.download, (String) message.obj, Toast.LENGTH_LONG).show();
			if ((this.download.unzipDialog != null)
					&& (this.download.unzipDialog.isShowing()))
				this.download.dismissDialog(FrmDictsDownload.UnzipDialog);
			break;
		}
	}
}
