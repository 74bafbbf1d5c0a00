/*
 * When a result row is tapped, it takes the WordItem at that position from the list's adapter and
 * lets the item's own dictionary postProcess it. It then selects that position in the activity and
 * hides the result list.
 */
package com.dorrolor;

import android.view.View;
import android.widget.AdapterView;

import com.dorrolor.dict.WordItem;

final class ResultItemClickListener implements
		AdapterView.OnItemClickListener {
	final FrmNotifaction owner;

	ResultItemClickListener(FrmNotifaction activity) {
		this.owner = activity;
	}

	public final void onItemClick(AdapterView parent,
			View view, int position, long id) {
		
		final WordItem selectedItem;
		selectedItem = (WordItem) this.owner.resultList.getAdapter()
				.getItem(position);
		// If postProcess throws, the trace is printed and neither the selection nor the hiding
		// happens.
		try {
			selectedItem.getDictionary().postProcess(selectedItem);
			this.owner.selectItem(position);
			this.owner.setListVisible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
