/*
 * Holds the type and name views of one download row for reuse by DictDownloadAdapter.
 */
package com.dorrolor.adapter;

import android.widget.TextView;

final class DictDownloadViewHolder {
	TextView typeView;
	TextView nameView;
	final DictDownloadAdapter adapter;

	public DictDownloadViewHolder(DictDownloadAdapter downloadAdapter) {
		super();
		this.adapter =downloadAdapter;
	}

}
