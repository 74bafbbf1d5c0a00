/*
 * Copies the web view's loading progress onto the meaning screen's progress bar.
 */
package com.dorrolor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MeaningChromeClient extends WebChromeClient {
	MeaningChromeClient(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {  		
		meaning.progressBar.setProgress(newProgress);
		// At 100 the page has finished loading, so the loading state is cleared. Lower values only
		// move the bar.
		if (newProgress == 100) {
			meaning.setLoading(false);
		}
	}
}
