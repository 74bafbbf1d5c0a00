package com.dorrolor;

import android.view.MotionEvent;
import android.view.View;

final class SearchTouchListener implements View.OnTouchListener {
	SearchTouchListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		switch (view.getId()) {
		case R.id.cmbSchKeyword:
			// a touch on the clear icon at the right edge empties the input
			if (event.getX() > search.keywordInput.getMeasuredWidth() - search.keywordInput.getPaddingRight()
					- search.clearIcon.getIntrinsicWidth()) {
				search.keywordInput.setText("");
			}
		    break;
		}
		// Returns false so the input still gets its normal touch handling, such as cursor
		// placement.
		return false;
	}
}
