/*
 * Shows the clear icon at the right end of TpSearch's keyword box only while the box holds text,
 * setting or removing its right compound drawable after every edit.
 */
package com.dorrolor;

import android.text.Editable;
import android.text.TextWatcher;

import app.utility.StringUtils;

final class SearchTextWatcher implements TextWatcher {

	SearchTextWatcher(final TpSearch activity) {
		this.search = activity;
	}

	private final TpSearch search;
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
	
	@Override
	public final void afterTextChanged(final Editable s) {
		// setCompoundDrawables does not size drawables, so clearIcon appears only if its bounds
		// were set beforehand.
		if(StringUtils.isEmpty(s.toString())) {
			search.keywordInput.setCompoundDrawables(null, null, null, null);
		} else {
			search.keywordInput.setCompoundDrawables(null, null, search.clearIcon, null);
		}
	}
}
