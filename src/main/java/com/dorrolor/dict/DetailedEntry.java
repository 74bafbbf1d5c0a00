package com.dorrolor.dict;

import app.utility.StringUtils;

/**
 * Entry with headword, reading, note and explanation.
 */
public final class DetailedEntry implements WordItem {
	public Dictionary dictionary = null;
	public String headword;
	public String reading;
	public String note;
	public String explanation;
	public String key = "";
	public int start = -1;
	public int length = -1;
	public String separator = "<br/>";

	/**
	 * Appends the note in angle brackets, escaped for HTML, when it is not blank; note must be non-null.
	 */
	private String getDisplayHeading() {
		return (!(this.note.trim().equals("")) ? (this.getHeading() + "  &lt;" + this.note + "&gt;")
				: this.getHeading());
	}

	@Override
	public final Dictionary getDictionary() {
		return this.dictionary;
	}

	@Override
	public final String getHeading() {
		// Falls back to the reading alone when the headword is blank. For example, headword 日 with
		// reading ひ gives 日【ひ】.
		return (!(this.headword.trim().equals("")) ? (this.headword + "【"
				+ this.reading + "】") : this.reading);
	}

	@Override
	public final String getDescription() {
		return "";
	}

	@Override
	public final String getKey() {
		// The key is empty by default, not the headword.
		return this.key;
	}

	@Override
	public final String getFullText() {
		return (this.dictionary.getDisplayName() + this.separator
				+ this.getDisplayHeading() + this.separator +
				StringUtils.replaceNewlines(this.explanation, this.separator));
	}

	@Override
	public final String getWord() {
		return this.headword;
	}

	@Override
	public final String format(String markup) {
		// Arguments are the display name, the display heading, then the explanation with
		// newlines turned into the separator.
		return String.format(markup, new Object[] { this.dictionary
				.getDisplayName(), this.getDisplayHeading(),
				StringUtils.replaceNewlines(this.explanation, this.separator) });
	}

	@Override
	public final String getReading() {
		return this.reading;
	}

	@Override
	public final String getNote() {
		return this.note;
	}

	@Override
	public final String getExplanation() {
		return this.explanation;
	}

}
