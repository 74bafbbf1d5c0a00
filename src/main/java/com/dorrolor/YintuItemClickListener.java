/*
 * Item clicks in FrmWushiYintu reach this listener, whose onItemClick changes nothing, so a tapped
 * cell has no effect.
 */
package com.dorrolor;

import android.view.View;
import android.widget.AdapterView;

final class YintuItemClickListener implements
		AdapterView.OnItemClickListener {
	final FrmWushiYintu owner;

	YintuItemClickListener(FrmWushiYintu activity) {
		this.owner = activity;
	}

	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
	}
}
