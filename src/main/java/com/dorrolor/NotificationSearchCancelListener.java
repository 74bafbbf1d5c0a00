/*
 * Runs when the search progress dialog is cancelled: it cancels the task, interrupting it if
 * running, and makes the activity's search button clickable again.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class NotificationSearchCancelListener implements DialogInterface.OnCancelListener {
	final NotificationSearchTask task;

	NotificationSearchCancelListener(NotificationSearchTask searchTask) {
		this.task = searchTask;
	}

	public final void onCancel(DialogInterface dialog) {
		this.task.cancel(true); // call onCancelled()
		this.task.activity.searchButton.setClickable(true); // enable button
	}
}
