/*
 * Handles a tap on a downloadable dictionary. It checks whether the entry's files are already in
 * its destination folder, then either starts the download at once or first asks whether to
 * overwrite them. A Yes answer reaches the same startDictDownload call through
 * OverwriteConfirmListener, and No only closes the dialog.
 */
package com.dorrolor;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class DictItemClickListener implements AdapterView.OnItemClickListener {
	final FrmDictsDownload download;

	DictItemClickListener(FrmDictsDownload download) {
		this.download = download;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		boolean dictExists = true;
		DictEntry dictEntry = this.download.adapter.getDict(position);

		// The dictionary counts as present only when every listed file exists.
		String strFileNames[] = dictEntry.fileList.split(";");
		// fileList is split on semicolons, so "a.dic;a.idx" checks zipDestination + "/a.dic" and
		// then "/a.idx", stopping at the first missing file.
		for (int i = 0; i < strFileNames.length; i++) {
			File file = new File(dictEntry.zipDestination + "/" + strFileNames[i]);
			if (!file.exists())
			{
				dictExists = false;
				break;
			}
		}

		if (dictExists) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.download);

			builder.setTitle(R.string.Confirm);

			String format = this.download.getResources().getString(
					R.string.dict_file_exists);
			// The folder and the raw semicolon list each go on their own line and fill the
			// placeholder in the dict_file_exists text.
			String files = "\n" + dictEntry.zipDestination + "\n"
					+ dictEntry.fileList;
			builder.setMessage(String.format(format, files));
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.dialogYes,
					new OverwriteConfirmListener(this, dictEntry));
			builder.setNegativeButton(R.string.dialogNo,
					new OverwriteCancelListener(this));
			builder.show();
		} else {

			this.download.startDictDownload(dictEntry);
		}
	}
}
