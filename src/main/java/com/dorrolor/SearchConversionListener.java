/*
 * Handles a choice in the text-conversion dialog by rewriting the search box. The options are
 * simplified to traditional Chinese, traditional to simplified, hiragana to katakana, katakana to
 * hiragana, and romaji to hiragana.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.DialogInterface;

import app.utility.KanaConverter;

final class SearchConversionListener implements DialogInterface.OnClickListener {
	
	SearchConversionListener(final TpSearch activity, final String[] items) {
		this.search = activity;
		// Holds the dialog's labels in display order, so items[which] is the chosen label.
		this.items = items;
	}

	private final TpSearch search;
	private final String[] items;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The activity's result is set to OK before the dialog closes.
		search.setResult(Activity.RESULT_OK);
        dialog.dismiss();
        // The choice is found by comparing the chosen label with each string resource, not by its
        // position. A label that matches none changes nothing.
        if (items[which].equals(search.getResources().getString(R.string.jian2fan))) {
			// The whole current input is converted and replaces the box text. No search is started
			// here.
			final String value = ChineseConverter.toTraditional(search.keywordInput.getText().toString());
			search.keywordInput.setText(value);
		} else if (items[which].equals(search.getResources().getString(R.string.fan2jian))) {
			final String value = ChineseConverter.toSimplified(search.keywordInput.getText().toString());
			search.keywordInput.setText(value);
		} else if (items[which].equals(search.getResources().getString(R.string.hiraGanaToKataGana))) {
			final String value = KanaConverter.toKatakana(search.keywordInput.getText().toString());
			search.keywordInput.setText(value);
		} else if (items[which].equals(search.getResources().getString(R.string.kataGanaToHiraGana))) {
			final String value = KanaConverter.toHiragana(search.keywordInput.getText().toString());
			search.keywordInput.setText(value);
		} else if (items[which].equals(search.getResources().getString(R.string.romajiToKana))) {
			final String value = KanaConverter.romajiToHiragana(search.keywordInput.getText().toString());
			search.keywordInput.setText(value);
		}
	}
}
