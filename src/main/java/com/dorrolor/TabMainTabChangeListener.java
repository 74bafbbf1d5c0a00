/*
 * Tab change listener that takes no action when the current tab changes.
 */
package com.dorrolor;

import android.widget.TabHost;

final class TabMainTabChangeListener implements TabHost.OnTabChangeListener {
	TabMainTabChangeListener(final TabMain activity) {
		this.tabMain = activity;
	}

	private final TabMain tabMain;
	
	@Override
	public final void onTabChanged(final String tabId) {
    }
}
