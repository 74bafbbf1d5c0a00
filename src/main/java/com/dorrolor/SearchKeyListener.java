/*
 * Runs a lookup when Enter is pressed in the keyword box.
 */
package com.dorrolor;

import android.view.KeyEvent;
import android.view.View;

final class SearchKeyListener implements View.OnKeyListener {
	SearchKeyListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
		// Only ACTION_DOWN is handled, so one press searches once. The up event and all other keys
		// return false and reach the view.
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch(keyCode) {
			case KeyEvent.KEYCODE_ENTER:
		    	switch (view.getId()) {
		    	case R.id.cmbSchKeyword:
					search.doLookup();
					// Returning true consumes the Enter key, so the view does not handle it.
					return true;
				}
			}
			break;
		}
		return false;
	}
}
