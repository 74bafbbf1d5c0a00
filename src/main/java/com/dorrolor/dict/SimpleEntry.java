/*
 * Holds a headword and its explanation; heading, key and reading all return the headword, while
 * getWord returns an empty string. getFullText and format join the dictionary display name, the
 * headword and the explanation with newlines turned into the separator, so the dictionary must be
 * set first.
 */
package com.dorrolor.dict;

import app.utility.StringUtils;

/**
 * Entry with a headword and an explanation.
 */

public final class SimpleEntry implements WordItem {
	public Dictionary dictionary = null;
	public String headword;
	public String explanation;
	public int start = -1;
	public int length = -1;
	public String separator = "<br/>";

	@Override
	public final Dictionary getDictionary() {
		return this.dictionary;
	}

	@Override
	public final String getHeading() {
		return this.headword;
	}

	@Override
	public final String getDescription() {
		return "";
	}

	@Override
	public final String getKey() {
		return this.headword;
	}

	@Override
	public final String getFullText() {
		return (this.dictionary.getDisplayName() + this.separator
				+ this.headword + this.separator +
				StringUtils.replaceNewlines(this.explanation, this.separator));
	}

	@Override
	public final String getWord() {
		return "";
	}

	@Override
	public final String format(String markup) {
		// The markup receives the display name, headword and converted explanation as its first,
		// second and third arguments.
		return String.format(markup, new Object[] { this.dictionary
				.getDisplayName(), this.headword,
				StringUtils.replaceNewlines(this.explanation, this.separator) });
	}

	@Override
	public final String getReading() {
		return this.headword;
	}

	@Override
	public final String getNote() {
		return "";
	}

	@Override
	public final String getExplanation() {
		return this.explanation;
	}

}
