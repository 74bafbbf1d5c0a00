/*
 * Hands touches on the meaning view and the scroll view to the activity's gesture detector and
 * returns its result; touches on any other view are reported as not handled.
 */
package com.dorrolor;

import android.view.MotionEvent;
import android.view.View;

final class SinglePlayTouchListener implements View.OnTouchListener {
	final FrmWordBookSinglePlay owner;

	SinglePlayTouchListener(FrmWordBookSinglePlay activity) {
		this.owner = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled;
		switch (view.getId()) {
		case R.id.wvMeaning:
		case R.id.scrollView:
			handled = this.owner.gestureDetector.onTouchEvent(event);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
}
