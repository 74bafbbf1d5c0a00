/*
 * Drives FrmNotifaction from messages. Id 100 shows a blocking loading dialog. Id 101 closes it
 * and, when clipboard search is on, restores the keyword and starts a search. Id 102 closes it and
 * moves to FrmErrPage with the error text. Id 900 hides the navigation and zoom buttons.
 */
package com.dorrolor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class NotificationHandler extends Handler {
	final FrmNotifaction notification;

	NotificationHandler(FrmNotifaction notification) {
		super();
		this.notification = notification;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			// Unknown ids are ignored without error.
			return;
		case 900:
			// The hidden buttons keep their space in the layout.
			this.notification.nextButton.setVisibility(View.INVISIBLE);
			this.notification.prevButton.setVisibility(View.INVISIBLE);
			this.notification.zoomInButton.setVisibility(View.INVISIBLE);
			this.notification.zoomOutButton.setVisibility(View.INVISIBLE);
			return;
		case 100:
			this.notification.progressDialog = new ProgressDialog(
					this.notification);
			this.notification.progressDialog
					.setMessage(this.notification.getString(R.string.Loading));
			this.notification.progressDialog.setIndeterminate(true);
			// Because the dialog cannot be cancelled, only message 101 or 102 dismisses it.
			this.notification.progressDialog.setCancelable(false);
			this.notification.progressDialog
					.setOwnerActivity(this.notification);
			this.notification.progressDialog.show();
			return;
		case 102:
			if ((this.notification.progressDialog != null)
					&& (this.notification.progressDialog.isShowing()))
				this.notification.progressDialog.dismiss();

			Intent intent = new Intent();
			// String.valueOf turns a null obj into the text "null" instead of failing.
			intent.putExtra("errinfo",
					String.valueOf(message.obj));
			intent.setClass(this.notification, FrmErrPage.class);
			this.notification.startActivity(intent);//失敗したら、エラーページに飛ぶ。
			// The current screen finishes, so going back from the error page does not return to
			// it.
			notification.finish();
			return;
		case 101:

			if ((this.notification.progressDialog != null)
					&& (this.notification.progressDialog.isShowing()))
				this.notification.progressDialog.dismiss();
			if (AppConfig.openClipboardSearch) {
				this.notification.restoreKeyword();
				this.notification.startSearch();
			}
			return;

		}
	}
}
