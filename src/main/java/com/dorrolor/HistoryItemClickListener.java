/*
 * Tapping a history row switches the main screen to the search tab and searches for that row's
 * word.
 */
package com.dorrolor;

import android.view.View;
import android.widget.AdapterView;

import com.dorrolor.data.WordProgress;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	HistoryItemClickListener(final TpHistory activity) {
		this.history = activity;
	}

	private final TpHistory history;
	
	@Override
	public final void onItemClick(
			final AdapterView<?> adapter,
			final View view,
			final int position,
			final long id) {
		// The adapter's items are WordProgress objects.
		final WordProgress word = (WordProgress) adapter.getAdapter().getItem(position);
		// The history screen runs inside TabMain. After the tab is selected, the search activity
		// is found by the same "tp_search" tag.
		final TabMain activity = ((TabMain)history.getParent());
		activity.selectTab("tp_search");
		((TpSearch)activity.getLocalActivityManager().getActivity("tp_search")).setKeywordAndSearch(word.word);
	}
}
