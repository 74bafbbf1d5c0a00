package com.dorrolor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears the search box when its right-hand clear icon is touched, and passes touches on the
 * meaning view to the owner's gesture detector.
 */
final class SearchKeywordTouchListener implements View.OnTouchListener {
	final FrmNotifaction owner;

	SearchKeywordTouchListener(FrmNotifaction activity) {
		this.owner = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		switch (view.getId()) {
		// Slot 2 is the right drawable; NotificationTextWatcher sets it only while the box has text.
		// The hit area is the strip left of the right padding: width 400,
		// padding 10, icon 48 gives x > 342.
		case R.id.cmbSchKeyword:
			// a touch on the right-hand clear icon empties the keyword field
			if (this.owner.keywordInput.getCompoundDrawables()[2] != null
					&& event.getAction() == MotionEvent.ACTION_DOWN
					&& event.getX() > (this.owner.keywordInput
							.getMeasuredWidth()
							- this.owner.keywordInput.getPaddingRight() - this.owner.deleteIcon
								.getIntrinsicWidth())) {
				this.owner.keywordInput.setText("");  // clear input 
				// Returning true consumes the touch, so the EditText does not also move the
				// cursor.
				handled = true;
			}
			break;
		case R.id.wvMeaning:
			handled = this.owner.gestureDetector.onTouchEvent(event);
			break;
		default:
			break;
		}
		return handled;
	}
}
