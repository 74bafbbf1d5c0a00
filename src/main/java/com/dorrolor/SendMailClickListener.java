/*
 * Opens a mail composer with the address, subject and body all taken from string resources of the
 * stored context.
 */
package com.dorrolor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class SendMailClickListener implements View.OnClickListener {
	private final Context context;
	final FrmHelp help;

	SendMailClickListener(FrmHelp help, Context context) {
		super();
		this.help = help;
		this.context = context;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// NEW_TASK lets the intent start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The message/rfc822 type limits the choice to apps that handle mail.
		intent.setType("message/rfc822");
		// EXTRA_EMAIL expects an array of addresses, even when there is only one.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { this.context.getString(R.string.author_mail) });
		intent.putExtra(Intent.EXTRA_SUBJECT, this.context.getString(R.string.mail_subject));
		intent.putExtra(Intent.EXTRA_TEXT, this.context.getString(R.string.mail_text));
		this.context.startActivity(intent);
	}
}
