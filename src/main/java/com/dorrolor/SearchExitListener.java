/*
 * Exit button handler that runs the app's exit steps and then ends the process.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

final class SearchExitListener implements DialogInterface.OnClickListener {
	SearchExitListener(final Activity activity) {
		this.activity = activity;
	}

	private final Activity activity;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MyApp.onExit(activity);
		// killProcess ends the process at once, so MyApp.onExit must finish its work before this
		// line.
		Process.killProcess(Process.myPid());
	}
}
