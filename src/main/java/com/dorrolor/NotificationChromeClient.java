/*
 * Forwards a WebView's load progress to the notification's progress bar and, once progress reaches
 * 100, turns the notification's loading state off.
 */
package com.dorrolor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class NotificationChromeClient extends WebChromeClient {
  final FrmNotifaction notification;
  
  NotificationChromeClient( FrmNotifaction notification_) {
    super();
    notification = notification_;
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    notification.progressBar.setProgress( newProgress );
    if ( newProgress == 100 ) {
      notification.setLoadingState( false );
    }
  }
}
