/*
 * Handles gestures on the meaning page. Any touch-down shows the zoom and previous/next buttons
 * and restarts the hide timer, which posts delayedTask on uiHandler after longDelay. A horizontal
 * fling moves to the next or previous word.
 */
package com.dorrolor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class MeaningGestureListener extends GestureDetector.SimpleOnGestureListener {
	MeaningGestureListener(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final boolean onDown (final MotionEvent e) {
		meaning.btnZoomPlus.setVisibility (View.VISIBLE);
		meaning.btnZoomMinus.setVisibility (View.VISIBLE);
		meaning.btnPre.setVisibility (View.VISIBLE);
		meaning.btnNext.setVisibility (View.VISIBLE);
		meaning.uiHandler.removeCallbacks (meaning.delayedTask); // cancel the pending hide
		meaning.uiHandler.postDelayed (meaning.delayedTask, meaning.longDelay); // hide the controls again after 2.5 seconds
		// The base onDown returns false, so the down event is not claimed and the web view still
		// gets it.
		return super.onDown(e);
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// Flings page only while AppConfig.allowGesture is on.
		if (AppConfig.allowGesture) {	
			// A fling counts only if the finger moved more than 120 px sideways at over 200 px/s
			// horizontally. For example, x from 400 to 250 at velocity -600 gives 150 > 120 and
			// 600 > 200, so it moves to the next word.
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
				// Fling left
				meaning.moveToNext();
		    } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
		   	    // Fling right
		    	meaning.moveToPrevious();
		    }
		}
		// The fling is never reported as consumed, so the touch listener passes false on and the
		// web view keeps its own handling.
		return false;
	}
	
	/**
	 * This and the remaining overrides only call the base class.
	 */
	@Override
	public final void onLongPress(final MotionEvent e) {
		super.onLongPress(e);
	}

	@Override
	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2,
			final float distanceX, final float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public final void onShowPress(final MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public final boolean onSingleTapUp(final MotionEvent e) {
		return super.onSingleTapUp(e);
	}
}
