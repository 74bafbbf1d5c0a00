package com.dorrolor;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

final class KanjiHighlightListener implements ProgressCallback {
	final FrmKanji kanji;

	KanjiHighlightListener(FrmKanji kanji) {
		super();
		this.kanji = kanji;
	}

	@Override
	public final void onProgress(int position) {
		// Rebuilt from matchedKanji each time, so the previous highlight is dropped.
		SpannableStringBuilder builder = new SpannableStringBuilder(
				this.kanji.matchedKanji);
		// -65536 is 0xFFFF0000, opaque red; 33 is SPAN_EXCLUSIVE_EXCLUSIVE. position must lie
		// inside matchedKanji, or setSpan throws.
		builder.setSpan(new ForegroundColorSpan(-65536),
				position, position + 1, 33);
		this.kanji.headerText.setText(builder);
	}
}
