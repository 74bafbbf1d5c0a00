package com.dorrolor;

import android.view.View;
import android.widget.AdapterView;

import com.dorrolor.adapter.BookListAdapter;
import com.dorrolor.data.Book;

/** Book page: opens the tapped book's classes, or its words when it has none. */
final class WordBookItemClickListener implements AdapterView.OnItemClickListener {
	private final TpWordBook owner;

	WordBookItemClickListener(TpWordBook activity) {
		this.owner = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = ((BookListAdapter) parent.getAdapter()).getBook(position);
		owner.bookId = book.id;
		owner.bookName = book.name;
		owner.showClasses(book.classMax);
	}
}
