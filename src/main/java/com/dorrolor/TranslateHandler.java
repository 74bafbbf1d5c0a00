package com.dorrolor;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/** UI side of the translation and speech tasks: shows the result in txtTo (its tag keeps the text to speak) or the failure. */
final class TranslateHandler extends Handler {
	static final int TRANSLATED = 100;
	static final int TRANSLATE_FAILED = 900;
	static final int SPEECH_FAILED = 901;

	private final TpTranslate owner;

	TranslateHandler(TpTranslate activity) {
		this.owner = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case TRANSLATED:
			owner.txtTo.setTag(msg.obj);
			show((String) msg.obj);
			break;
		case TRANSLATE_FAILED:
			owner.txtTo.setTag(null);
			show(owner.getString(R.string.transFailed));
			break;
		case SPEECH_FAILED:
			Toast.makeText(owner, R.string.CanNotPlaySound, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void show(String text) {
		owner.txtTo.loadDataWithBaseURL(null, TextUtils.htmlEncode(text).replace("\n", "<br>"), "text/html", "utf-8", null);
	}
}
