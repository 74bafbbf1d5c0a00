package com.dorrolor.dict;

/**
 * Entry whose fields are filled in directly.
 */
public final class PlainEntry implements WordItem {
	public Dictionary dictionary = null;
	public String headword;
	public String description;
	public String imageWidth;
	public String imageSource;
	public String imageHeight;
	public String url;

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
		return description;
	}

	@Override
	public final String getKey() {
		return headword;
	}

	@Override
	public final String getFullText() {
		return url;
	}

	@Override
	public final String getWord() {
		return headword;
	}

	@Override
	public final String format(String markup) {
		// The markup is ignored; the page address is returned as is, the same as getFullText.
		return url;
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
