/*
 * Switches the main tab host when a radio button is checked. rbtn1 to rbtn5 map to the search,
 * meaning, history, word book and translate tabs.
 */
package com.dorrolor;

import android.widget.RadioGroup;

final class TabMainCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	TabMainCheckedChangeListener(final TabMain activity) {
		this.tabMain = activity;
	}

	private final TabMain tabMain;
	
	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Any other id leaves the current tab unchanged.
        switch (checkedId) {
		case R.id.rbtn1:
			tabMain.tabHost.setCurrentTabByTag("tp_search");
			break;
        case R.id.rbtn2:
        	tabMain.tabHost.setCurrentTabByTag("tp_imi");
        	break;
        case R.id.rbtn3:
        	tabMain.tabHost.setCurrentTabByTag("tp_history");
        	break;
        case R.id.rbtn4:
			tabMain.tabHost.setCurrentTabByTag("tp_wordbook");
			break;
        case R.id.rbtn5:
			tabMain.tabHost.setCurrentTabByTag("tp_translate");
			break;
        }
    }
}
