/*
 * On each screen change, it highlights the button for the new screen in blue and sets the other
 * two to white. Screen 0 is qingyinButton, 1 is zhuoyinButton and 2 is aoyinButton.
 */
package com.dorrolor;

import android.graphics.Color;

final class TabColorListener implements ScreenChangeListener {
	final FrmWushiYintu owner;

	TabColorListener(FrmWushiYintu activity) {
		this.owner = activity;
	}

	public final void onScreenChanged(int tab) {
		switch (tab) {
		case 0:
			this.owner.qingyinButton.setBackgroundColor(Color.BLUE);
			this.owner.zhuoyinButton.setBackgroundColor(Color.WHITE);
			this.owner.aoyinButton.setBackgroundColor(Color.WHITE);
			break;
		case 1:
			this.owner.qingyinButton.setBackgroundColor(Color.WHITE);
			this.owner.zhuoyinButton.setBackgroundColor(Color.BLUE);
			this.owner.aoyinButton.setBackgroundColor(Color.WHITE);
			break;
		case 2:
			this.owner.qingyinButton.setBackgroundColor(Color.WHITE);
			this.owner.zhuoyinButton.setBackgroundColor(Color.WHITE);
			this.owner.aoyinButton.setBackgroundColor(Color.BLUE);
			break;
		// Any other index leaves all three colors as they were.
		default:
			break;
		}
	}
}
