/*
 * When run, it sends a new Message with what set to 900 to the owning FrmNotifaction's handler,
 * which acts on that code.
 */
package com.dorrolor;

import android.os.Message;

final class HandlerMessageRunnable implements Runnable {
	final FrmNotifaction owner;

	HandlerMessageRunnable(FrmNotifaction activity) {
		this.owner = activity;
	}

	public final void run() {
		Message message = new Message();
		message.what = 900;
		this.owner.handler.sendMessage(message);
	}
}
