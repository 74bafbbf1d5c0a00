package com.dorrolor;

import android.text.Editable;
import android.text.TextWatcher;

import app.utility.StringUtils;

final class NotificationTextWatcher implements TextWatcher {
	final FrmNotifaction owner;

	NotificationTextWatcher(FrmNotifaction activity) {
		this.owner = activity;
	}

	/**
	 * Keeps the clear icon only while there is text. setCompoundDrawables draws with the
	 * drawable's own bounds, so deleteIcon needs bounds set beforehand.
	 */
	public final void afterTextChanged(Editable editable) {
		if (StringUtils.isEmpty(editable.toString())) {
			this.owner.keywordInput.setCompoundDrawables(null, null, null,
					null);
		} else {
			this.owner.keywordInput.setCompoundDrawables(null, null,
					this.owner.deleteIcon, null);
		}
	}

	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
	}
}
