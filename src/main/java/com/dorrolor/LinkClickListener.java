package com.dorrolor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens url in the browser; NEW_TASK because FrmHelp passes the application context. */
final class LinkClickListener implements View.OnClickListener {
	final FrmHelp help;
	private final String url;
	private final Context context;

	LinkClickListener(FrmHelp help, String url, Context context) {
		this.help = help;
		this.url = url;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
