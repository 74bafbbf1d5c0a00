package com.dorrolor.dict;

/**
 * Entry whose fields are filled in directly.
 */
public final class PlainEntry implements WordItem {
	public Dictionary dictionary = null;
	public String headword;
	public String phonetic;
	public String source;
	public String example;
	public String note;
	public String definition;

	@Override
	public final Dictionary getDictionary() {
		return dictionary;
	}

	@Override
	public final String getHeading() {
		return headword;
	}

	@Override
	public final String getDescription() {
		// The phonetic field serves as the description shown in result lists.
		return phonetic;
	}

	@Override
	public final String getKey() {
		return headword;
	}

	@Override
	public final String getFullText() {
		return source;
	}

	@Override
	public final String getWord() {
		return headword;
	}

	@Override
	public final String format(String markup) {
		// The markup is ignored; the stored source is returned as is, the same as getFullText.
		return source;
	}

	@Override
	public final String getReading() {
		return "";
	}

	@Override
	public final String getNote() {
		return "";
	}

	@Override
	public final String getExplanation() {
		return "";
	}

}
