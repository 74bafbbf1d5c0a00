/*
 * Translates the text in the owner's input box and posts the result, or a failure, to the owner's
 * uiHandler. When the engine switch is on, it fetches an HTML page and cuts the translation out of
 * it. Otherwise it calls an XML API with the from and to language codes picked in the two
 * spinners. Any exception, including a reply with no result, ends in TRANSLATE_FAILED.
 */
package com.dorrolor;

import java.io.IOException;
import java.net.URLEncoder;

import app.utility.StringUtils;
import app.utility.XmlHttpUtils;

import com.dorrolor.lookup.TranslationItem;

/** Translates the input box in the background: TransEngine "0" Microsoft Translator, "1" Excite; the result goes to uiHandler. */
final class TranslateRequestTask implements Runnable {
	/** Excite page and language pair for each position of R.array.ExciteTransCode. */
	private static final String[][] EXCITE_DIRECTIONS = { { "chinese", "JACH" }, { "chinese", "CHJA" },
			{ "english", "JAEN" }, { "english", "ENJA" } };

	private final TpTranslate owner;

	TranslateRequestTask(TpTranslate activity) {
		this.owner = activity;
	}

	@Override
	public final void run() {
		String text = owner.txtFrom.getText().toString();
		// Empty input returns before any request, so the handler gets neither TRANSLATED nor
		// TRANSLATE_FAILED.
		if (StringUtils.isEmpty(text)) return;
		try {
			String result;
			if (MyApp.isTransEngineOn(owner)) {
				// The spinner position indexes the table directly, so R.array.ExciteTransCode must
				// list its four directions in the same order as EXCITE_DIRECTIONS.
				String[] dir = EXCITE_DIRECTIONS[owner.transTypeSpinner.getSelectedItemPosition()];
				String html = XmlHttpUtils.getText("http://www.excite.co.jp/world/" + dir[0] + "/?wb_lp=" + dir[1]
						+ "&before=" + URLEncoder.encode(text, "UTF-8"));
				String after = StringUtils.substringBetween("id=\"after\"", "</textarea>", html, false);
				// A page without the result marker becomes an IOException, so it reaches the catch
				// and is reported as a failure.
				if (after.length() == 0) throw new IOException("no result in reply");
				// The text after the first '>' drops the rest of the opening textarea tag.
				// Decoding &amp; last keeps "&amp;lt;" as the literal "&lt;" instead of turning it
				// into "<".
				result = after.substring(after.indexOf('>') + 1).replace("&lt;", "<").replace("&gt;", ">")
						.replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
			} else {
				String from = ((TranslationItem) owner.lanFromSpinner.getSelectedItem()).getCode();
				String to = ((TranslationItem) owner.lanToSpinner.getSelectedItem()).getCode();
				String xml = XmlHttpUtils.getText("http://api.microsofttranslator.com/V2/Http.svc/Translate?text="
						+ URLEncoder.encode(text, "UTF-8") + "&from=" + from + "&to=" + to);
				// The translation is the whole text content of the reply's root element.
				result = XmlHttpUtils.parseXml(xml).getDocumentElement().getTextContent();
			}
			owner.uiHandler.obtainMessage(TranslateHandler.TRANSLATED, result).sendToTarget();
		} catch (Exception ex) {
			ex.printStackTrace();
			owner.uiHandler.sendEmptyMessage(TranslateHandler.TRANSLATE_FAILED);
		}
	}
}
