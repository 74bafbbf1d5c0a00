/*
 * Key listener for the meaning screen that handles no keys.
 */
package com.dorrolor;

import android.view.KeyEvent;
import android.view.View;

final class MeaningKeyListener implements View.OnKeyListener {
	MeaningKeyListener(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
    public final boolean onKey(final View view, final int keyCode, final KeyEvent event) {
        // Returning false leaves every key to the view's default handling.
        return false;
    }
}
