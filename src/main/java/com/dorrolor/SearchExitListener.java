package com.dorrolor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

final class SearchExitListener implements DialogInterface.OnClickListener {
	SearchExitListener(final Activity activity) {
		this.search = activity;
	}

	private final Activity search;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// onExit must run first; nothing after killProcess runs.
		MyApp.onExit(search);
		Process.killProcess(Process.myPid());
	}
}
