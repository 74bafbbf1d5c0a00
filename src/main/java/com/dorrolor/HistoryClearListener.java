/*
 * Handles the confirm button of a dialog that deletes history rows. The message resource id the
 * dialog was built with decides which rows are deleted.
 */
package com.dorrolor;

import android.content.DialogInterface;

import com.dorrolor.data.HistoryDao;

final class HistoryClearListener implements DialogInterface.OnClickListener {
	HistoryClearListener(final TpHistory activity, final int delType) {
		this.history = activity;
		this.delType = delType;
	}

	private final TpHistory history;
	private final int delType;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final HistoryDao historyDao = new HistoryDao();
		// An id other than these three deletes nothing and leaves the dialog open.
		switch (delType) {
		case R.string.ClearAllConfirmInfo:
			// No column and no value are passed, which is the clear-all case.
			historyDao.deleteHistory(MyApp.database, null, null);
		    dialog.dismiss();
			// The cursor is requeried after the delete, so the list on screen loses the removed
			// rows.
			history.requeryCursor();
			break;
		case R.string.DeleteAllStarCheckedConfirmInfo:
			// The Star value "1" picks starred rows, and "0" in the next case picks unstarred
			// rows.
			historyDao.deleteHistory(MyApp.database, "Star", "1");
		    dialog.dismiss();
			history.requeryCursor();
			break;
		case R.string.DeleteAllStarUncheckedConfirmInfo:
			historyDao.deleteHistory(MyApp.database, "Star", "0");
		    dialog.dismiss();
			history.requeryCursor();
			break;
		}
	}
}
