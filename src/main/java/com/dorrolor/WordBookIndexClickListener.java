package com.dorrolor;

import android.view.View;
import android.widget.AdapterView;

/** Class page: shows the words of the tapped class (the adapter's item is the class number). */
final class WordBookIndexClickListener implements AdapterView.OnItemClickListener {
	private final TpWordBook owner;

	WordBookIndexClickListener(TpWordBook activity) {
		this.owner = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.classNo = (Integer) parent.getAdapter().getItem(position);
		owner.loadWords();
	}
}
