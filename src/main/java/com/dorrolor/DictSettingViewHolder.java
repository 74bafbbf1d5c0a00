/*
 * Holds the toggle and the two text views of one settings row, so DictSettingAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.dorrolor;

import android.widget.TextView;
import android.widget.ToggleButton;

final class DictSettingViewHolder {
	final DictSettingAdapter adapter;
	ToggleButton toggle;
	TextView nameView;
	TextView fileNameView;
	
	public DictSettingViewHolder(DictSettingAdapter dictSettingAdapter) {
		super();
		this.adapter=dictSettingAdapter;
	}

}
