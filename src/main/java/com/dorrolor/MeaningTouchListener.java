package com.dorrolor;

import android.view.MotionEvent;
import android.view.View;

final class MeaningTouchListener implements View.OnTouchListener {
	MeaningTouchListener(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// Touches on wvMeaning go to the gesture detector; other views return false so normal handling
		// continues.
		switch (view.getId()) {
		case R.id.wvMeaning:
			return meaning.gestureDetector.onTouchEvent(event);

	    default:
	    	return false;
		}
	}
}
