package com.dorrolor;

import android.content.DialogInterface;

import java.util.ArrayList;

/** Puts the voice result the user picked into the input box. */
final class WordChoiceListener implements DialogInterface.OnClickListener {
	private final TpTranslate owner;
	private final ArrayList<String> matches;

	WordChoiceListener(TpTranslate activity, ArrayList<String> matches) {
		this.owner = activity;
		this.matches = matches;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.txtFrom.setText(matches.get(which));
		dialog.dismiss();
	}
}
