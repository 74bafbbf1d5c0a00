/*
 * Builds the long-press menu for a search result. CSV, StarDict and BeiCiLang entries get an
 * add-to-word-book item. The word and the explanation each get a copy item when they are not
 * empty.
 */
package com.dorrolor;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.dorrolor.adapter.SearchResultAdapter;
import com.dorrolor.dict.DictType;
import com.dorrolor.dict.WordItem;

import app.utility.StringUtils;

final class SearchContextMenuListener implements View.OnCreateContextMenuListener {
	SearchContextMenuListener(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void onCreateContextMenu(
			final ContextMenu contextMenu,
			final View view,
			final ContextMenu.ContextMenuInfo info) {

		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) info;
		// The menu position indexes the SearchResultAdapter, so the result list must use that
		// adapter.
		final WordItem word = ((SearchResultAdapter)search.resultList.getAdapter()).getEntry(menuInfo.position);

		contextMenu.setHeaderTitle(R.string.operating);
		final String addToWordBook = search.getResources().getString(R.string.wordbookAdd);
		if ((word.getDictionary().getEngine() == DictType.CSV)
				|| (word.getDictionary().getEngine() == DictType.SatrDict)
				|| (word.getDictionary().getEngine() == DictType.BeiCiLang)) {
			// Ids 2, 3 and 4 identify the add, copy-word and copy-explanation items, and the order
			// values 0, 1 and 2 keep them in that order.
			contextMenu.add(0, 2, 0, addToWordBook);
		}

		if (!StringUtils.isEmpty(word.getWord())) {
			// The whole word becomes the format's argument, so the label grows with the text.
			final String copyItemName = String.format(search.getResources().getString(R.string.wordbookCopyFormat), word.getWord());
			contextMenu.add(0, 3, 1, copyItemName);
		}

		// A CSV or StarDict entry's explanation is read from its file by postProcess.
		try {
			// postProcess runs before the explanation is checked. If it throws, the error is
			// printed and the menu still opens, with the explanation item only if the text is
			// already set.
			word.getDictionary().postProcess(word);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(word.getExplanation())) {
			final String copyItemName = String.format(search.getResources().getString(R.string.wordbookCopyFormat), word.getExplanation());
			contextMenu.add(0, 4, 2, copyItemName);
		}
    }
}
