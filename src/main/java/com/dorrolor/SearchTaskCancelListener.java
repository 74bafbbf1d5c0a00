/*
 * When a search task's dialog is cancelled, this stops the task and makes the search button
 * clickable again.
 */
package com.dorrolor;

import android.content.DialogInterface;

final class SearchTaskCancelListener implements DialogInterface.OnCancelListener {
	SearchTaskCancelListener(final SearchTask task) {
		this.task = task;
	}

	private final SearchTask task;
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		task.cancel(true);
		task.search.searchButton.setClickable(true);
	}
}
