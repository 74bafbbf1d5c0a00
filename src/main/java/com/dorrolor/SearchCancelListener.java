package com.dorrolor;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnCancelListener {
	final SearchTask task;

	SearchCancelListener(SearchTask searchTask) {
		this.task = searchTask;
	}

	/**
	 * Must re-enable the button here; a cancelled task skips onPostExecute.
	 */
	public final void onCancel(DialogInterface dialog) {
		this.task.cancel(true); // call onCancelled()
		this.task.activity.searchButton.setClickable(true); // enable button
	}
}
