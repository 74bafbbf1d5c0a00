package com.dorrolor.dict;

import app.utility.StringUtils;

/**
 * Entry whose explanation is split into ¶-separated fields.
 */
public final class ConciseEntry implements WordItem {
	public Dictionary dictionary = null;
	/**
	 * Holds the explanation split on ¶. String.split drops trailing empty fields, so "a¶b¶¶" gives
	 * two fields and getField2 returns N/A.
	 */
	private String[] fields = null;
	public String separator = "<br/>";
	public String word;
	private String rawText;
	private final int indexZero = 0;
	private final int indexOne = 1;
	private final int indexTwo = 2;
	private final int indexThree = 3;
	private final int indexFour = 4;
	private final int indexFive = 5;
	private final int indexSix = 6;
	private final int indexSeven = 7;
	private final int indexEight = 8;
	private final int indexNine = 9;
	private final int indexTen = 10;
	
	// returns "N/A" for a missing or empty field
	private String Field(final int offset) {
		boolean ok = (offset < fields.length) && !StringUtils.isEmpty(fields[offset]);
		return (ok ? fields[offset] : "N/A");
	}
	public final String getField0() {
		final int x = indexZero;
		return Field(x);
	}
	public final String getField1() {
		final int x = indexOne;
		return Field(x);
	}
	public final String getField2() {
		final int x = indexTwo;
		return Field(x);
	}
	public final String getField3() {
		final int x = indexThree;
		return Field(x);
	}
	public final String getField4() {
		final int x = indexFour;
		return Field(x);
	}
	public final String getField5() {
		final int x = indexFive;
		// Only field 5 is upper-cased; a missing field still comes back as N/A.
		return Field(x).toUpperCase();
	}
	public final String getField6() {
		final int x = indexSix;
		return Field(x);
	}
	public final String getField7() {
		final int x = indexSeven;
		return Field(x);
	}
	public final String getField8() {
		final int x = indexEight;
		return Field(x);
	}
	public final String getField9() {
		final int x = indexNine;
		return Field(x);
	}
	public final String getField10() {
		final int x = indexTen;
		return Field(x);
	}
	@Override
	public final Dictionary getDictionary() {
		return this.dictionary;
	}
	@Override
	public final String getHeading() {
		return word;
	}
	@Override
	public final String getDescription() {
		return "";
	}
	@Override
	public final String getKey() {
		return word;
	}
	@Override
	public final String getFullText() {
		// Needs dictionary set; newlines in rawText become the separator, which is <br/> by
		// default.
		return (this.dictionary.getDisplayName() + separator + word + separator + StringUtils
				.replaceNewlines(rawText, separator));
	}
	@Override
	public final String getWord() {
		return word;
	}
	
	@Override
	public final String format(final String markup) {
		return String.format(markup, 
				new Object[] {
					this.dictionary.getDisplayName(), 
					word, 
					StringUtils.replaceNewlines(rawText, separator) 
				});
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
		return rawText;
	}
	
	public ConciseEntry(DetailedEntry dicSource) {
		// The word is the source's reading, not its headword; the explanation must be non-null for
		// the split below.
		word = dicSource.reading;		
		rawText = dicSource.explanation;
		dictionary = dicSource.dictionary;
		fields = dicSource.explanation.split("¶");
	}

};
