/*
 * Main-screen handler for two messages. 101 builds the tabs. 102 opens the error page with msg.obj
 * as its text and closes the main screen.
 */
package com.dorrolor;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class TabMainHandler extends Handler {
	TabMainHandler(final TabMain activity) {
		this.tabMain = activity;
	}

	private final TabMain tabMain;
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 101:
			this.tabMain.initTabs();
			break;
		case 102:
			final Intent errPageIntent = new Intent();
			// String.valueOf turns a null obj into "null" instead of throwing.
			errPageIntent.putExtra("errinfo", String.valueOf(msg.obj));
			errPageIntent.setClass(this.tabMain, FrmErrPage.class);
			this.tabMain.startActivity(errPageIntent);
			// finish takes the main screen off the back stack, so Back does not return to it.
			this.tabMain.finish();
			break;
		}
	}
}
