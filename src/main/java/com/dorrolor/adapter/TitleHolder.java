/*
 * Keeps the text view of one title row and the WordBookExpandableAdapter that created it.
 */
package com.dorrolor.adapter;

import android.widget.TextView;

/**
 * Holder (title row)
 */
final class TitleHolder {
	TextView contentView;
	final WordBookExpandableAdapter adapter;
	TitleHolder(WordBookExpandableAdapter adapter){
		this.adapter = adapter;
	}
}
