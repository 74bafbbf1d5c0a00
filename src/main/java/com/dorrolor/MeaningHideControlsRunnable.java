/*
 * Runs when the hide timer fires and sends message 900 to the meaning screen's handler, which
 * hides the overlay buttons.
 */
package com.dorrolor;

import android.os.Message;

final class MeaningHideControlsRunnable implements Runnable {
	MeaningHideControlsRunnable(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final void run() {
		final Message msg = new Message();
		msg.what = 900;
		meaning.uiHandler.sendMessage(msg);
	}
}
