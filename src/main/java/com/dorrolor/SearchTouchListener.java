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
			search.searchInput.getCompoundDrawables();
			event.getAction();
			// a touch on the clear icon at the right edge empties the input
			if (event.getX() > search.searchInput.getMeasuredWidth() - search.searchInput.getPaddingRight()
					- search.clearIcon.getIntrinsicWidth()) {
				search.searchInput.setText("");
			}
		    break;
		}
		// Returns false so the input still gets its normal touch handling, such as cursor
		// placement.
		return false;
	}
}
