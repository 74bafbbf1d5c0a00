/*
 * Adapter that lists Book objects by name. Each row is inflated once and then recycled, with the
 * BookViewHolder in the view tag holding its name view. getView therefore only sets the text for
 * the book at the requested position.
 */
package com.dorrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrolor.R;
import com.dorrolor.data.Book;

import java.util.List;

public final class BookListAdapter extends BaseAdapter {
	private Context context;
	private List books;
	private LayoutInflater inflater;

	public BookListAdapter(Context context, List books) {
		this.context = context;
		this.books = books;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Casts the raw list element, so a list holding anything but Book fails here with
	 * ClassCastException.
	 */
	public final Book getBook(int position) {
		return ((Book) this.books.get(position));
	}

	@Override
	public final int getCount() {
		return this.books.size();
	}

	@Override
	public final Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids, because the adapter has no id of its own for a book.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		BookViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.listviewitem_selbook, null);
			holder = new BookViewHolder(this);
			holder.nameView = ((TextView) view.findViewById(R.id.txtBookName));
			view.setTag(holder);
		} else {
			holder = (BookViewHolder) convertView.getTag();
			view = convertView;
		}
		Book book = (Book) this.books.get(position);
		holder.nameView.setText(book.name);
		return view;
	}
}
