package com.dorrolor;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/** Loads the app (MyApp.initApp) off the UI thread: sends 100 on start, 101 when done, 102 with the error text on failure. */
final class DictLoader implements Runnable {
	private final Context context;
	Handler handler;

	DictLoader(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		handler.sendEmptyMessage(100);
		try {
			MyApp.initApp(context);
			handler.sendEmptyMessage(101);
		} catch (Throwable e) {
			// Closes the database that initApp may have opened, so the next start loads again.
			MyApp.onExit(context);
			handler.obtainMessage(102, Log.getStackTraceString(e)).sendToTarget();
		}
	}
}
