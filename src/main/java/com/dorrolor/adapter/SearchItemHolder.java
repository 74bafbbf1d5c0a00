/*
 * Keeps the three text views of one search row, which SearchResultAdapter fills, so a recycled row
 * skips view lookups.
 */
package com.dorrolor.adapter;

import android.widget.TextView;

/**
 * Holder (search item)
 */
final class SearchItemHolder {
	TextView writerView;
	TextView descriptionView;
	TextView dictNameView;
	final SearchResultAdapter adapter;
	
	SearchItemHolder(SearchResultAdapter adapter){
		this.adapter = adapter;
	}
}
