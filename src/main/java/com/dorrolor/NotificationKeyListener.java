/*
 * Starts the notification's search when Enter is pressed down in the cmbSchKeyword view, and
 * consumes that event; every other key, action or view returns false so normal key handling
 * continues.
 */
package com.dorrolor;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

final class NotificationKeyListener implements OnKeyListener {
  final FrmNotifaction notification;
  
  NotificationKeyListener( FrmNotifaction notification_ ) {
    notification = notification_;
  }
  
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    if ( keyEvent.getAction() == KeyEvent.ACTION_DOWN ) {
      if ( keyCode == KeyEvent.KEYCODE_ENTER ) {
        switch ( view.getId() ) {
        case R.id.cmbSchKeyword:
          notification.startSearch();
          return true;

        default:
          break;
        }
      }
    }
    return false;
  }
}
