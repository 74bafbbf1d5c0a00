package com.dorrolor;

import android.os.Message;

final class MeaningScrollRunnable implements Runnable {
	MeaningScrollRunnable(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final void run() {
		final Message msg = new Message();
		// 900 must match the code MeaningHandler treats as hiding the controls.
		msg.what = 900;
		meaning.uiHandler.sendMessage(msg);
	}
}
