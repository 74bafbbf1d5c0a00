/*
 * Holds one Ctrans result, filled field by field through the setters while CtransDictionary parses
 * the XML. Each setter stores an empty string in place of a lone "?", and setJapanese also
 * replaces the U+25A0 character with ¶. The heading joins the Chinese text and pinyin, and the
 * Japanese text serves as the explanation.
 */
package com.dorrolor.dict;

import app.utility.StringUtils;

/**
 * Entry of the Ctrans online dictionary (Chinese, pinyin, Japanese).
 */

public final class CtransEntry implements WordItem {
	private String chinese;
	private String pinyin;
	private String japanese;
	private String radical;
	private String partOfSpeech;
	public Dictionary dictionary = null;

	@Override
	public final Dictionary getDictionary() {
		return this.dictionary;
	}

	public final void setChinese(String aChn) {
		chinese = "?".equals(aChn) ? "" : aChn;
	}

	@Override
	public final String getHeading() {
		// Example: chinese 山 with pinyin shan gives 山【shan】, and a blank pinyin gives just 山;
		// pinyin must be set first.
		return (!(pinyin.trim().equals("")) ? (chinese + "【" + pinyin + "】")
				: chinese);
	}

	public final void setPinyin(String aPyn) {
		pinyin = "?".equals(aPyn) ? "" : aPyn;
	}

	@Override
	public final String getDescription() {
		return "";
	}

	public final void setJapanese(String aJpn) {
		japanese = "?".equals(aJpn) ? "" : aJpn;
		japanese = japanese.replace("\u25a0", "¶");
	}

	@Override
	public final String getKey() {
		return chinese;
	}

	public final void setRadical(String aRad) {
		radical = "?".equals(aRad) ? "" : aRad;
	}

	@Override
	public final String getFullText() {
		// Needs dictionary set and the Japanese text non-null, since both are read directly.
		return (this.dictionary.getDisplayName() + "<br/>" + getHeading() + "<br/>" + StringUtils
				.replaceNewlines(japanese, "<br/>"));
	}

	public final void setPartOfSpeech(String aPos) {
		this.partOfSpeech = "?".equals(aPos) ? "" : aPos;
	}

	@Override
	public final String getWord() {
		return chinese;
	}

	@Override
	public final String format(String markup) {
		// The markup receives three arguments in order: display name, heading, and explanation
		// with newlines turned into <br/>.
		return String.format(markup, new Object[] { this.dictionary
				.getDisplayName(), getHeading(), StringUtils.replaceNewlines(japanese,
				"<br/>") });
	}

	@Override
	public final String getReading() {
		return pinyin;
	}

	@Override
	public final String getNote() {
		return "";
	}

	@Override
	public final String getExplanation() {
		return japanese;
	}

}
