/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into it, and
 * returning true tells WebView the load was handled here.
 */
package com.dorrolor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class InWebViewClient extends WebViewClient
{
  final FrmNotifaction owner;

  InWebViewClient(FrmNotifaction activity)
  {
    this.owner = activity;
  }

  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
