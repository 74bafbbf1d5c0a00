/*
 * Keeps the title text, check box and audio button of one row, plus the WordBookExpandableAdapter
 * that created it.
 */
package com.dorrolor.adapter;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holder (Row)
 */
final class RowHolder {
	TextView titleView;
	CheckBox checkBox;
	ImageButton audioButton;
	final WordBookExpandableAdapter adapter;
	RowHolder(WordBookExpandableAdapter adapter){
		this.adapter = adapter;
	}
}
