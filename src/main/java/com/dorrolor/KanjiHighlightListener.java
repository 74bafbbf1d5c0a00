package com.dorrolor;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

final class KanjiHighlightListener implements ScreenChangeListener {
	final FrmKanji kanji;

	KanjiHighlightListener(FrmKanji kanji) {
		super();
		this.kanji = kanji;
	}

	@Override
	public final void onScreenChanged(int position) {
		// Rebuilt from matchedKanji each time, so the previous highlight is dropped.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				this.kanji.matchedKanji);
		// position must lie inside matchedKanji, or setSpan throws.
		builder.setSpan(new ForegroundColorSpan(Color.RED),
				position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.kanji.headerText.setText(builder);
	}
}
