/*
 * Keeps links that are followed inside the meaning web view.
 */
package com.dorrolor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MeaningWebViewClient extends WebViewClient {
	MeaningWebViewClient(final TpMeaning activity) {
		this.meaning = activity;
	}

	private final TpMeaning meaning;
	
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// The URL is loaded in this same view, and returning true stops the system from passing it
		// to another app.
		view.loadUrl(url);
		return true;
	}
}
