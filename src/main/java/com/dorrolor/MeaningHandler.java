package com.dorrolor;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MeaningHandler extends Handler {
	MeaningHandler(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// Sent by MeaningHideControlsRunnable. INVISIBLE keeps the controls' layout space, so the
		// content does not shift.
		case 900:
			meaning.btnZoomPlus.setVisibility(View.INVISIBLE);
			meaning.btnZoomMinus.setVisibility(View.INVISIBLE);
			meaning.btnPre.setVisibility(View.INVISIBLE);
			meaning.btnNext.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
