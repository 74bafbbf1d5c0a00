/*
 * Applies a toggle tap to the Dictionary stored in the button's tag: checked enables it and
 * unchecked disables it.
 */
package com.dorrolor;

import android.view.View;
import android.widget.ToggleButton;

import com.dorrolor.dict.Dictionary;

final class DictToggleClickListener implements View.OnClickListener {
	final DictSettingAdapter adapter;

	DictToggleClickListener(DictSettingAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		ToggleButton button= (ToggleButton)view;
		Dictionary dict=(Dictionary) button.getTag();
		
		if (button.isChecked()) {
			// An exception from enable() is only printed, so the click returns normally and the
			// button stays checked.
			try {
				dict.enable();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			dict.disable();
		}
	}

}
