/*
 * Holds the name view of one book row, so a recycled row skips the lookup.
 */
package com.dorrolor.adapter;

import android.widget.TextView;

final class BookViewHolder {
	TextView nameView;
	final BookListAdapter adapter;

	
	public BookViewHolder(BookListAdapter bookListAdapter) {
		super();
		this.adapter=bookListAdapter;
	}
}
