/*
 * Wraps a DetailedEntry as a word item keyed by the source's reading, keeping the raw explanation
 * and also its ¶-separated pieces. The named getters read those pieces by fixed position through
 * field(), which checks bounds and returns N/A for a missing or empty piece, so a short
 * explanation never throws there. getFullText and format both join the dictionary display name,
 * the word and the explanation with newlines turned into the separator, so the dictionary must be
 * set first.
 */
package com.dorrolor.dict;

import app.utility.StringUtils;

/**
 * Entry whose explanation is split into ¶-separated fields.
 */
public final class ConciseEntry implements WordItem {
	public Dictionary dictionary = null;
	/**
	 * Holds the explanation split on ¶. String.split drops trailing empty fields, so "a¶b¶¶" gives
	 * two fields and getKunReading returns N/A.
	 */
	private String[] fields = null;
	public String separator = "<br/>";
	public String word;
	private String rawText;
	/**
	 * Positions zero to ten, one per getter below, in order from pinyin through JLPT level.
	 */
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
	private String field(final int offset) {
		// Example: fields {"pin", "", "kun"} give N/A for field(1) because that piece is empty,
		// and N/A for field(5) because 5 is not below length 3.
		boolean ok = (offset < fields.length) && !StringUtils.isEmpty(fields[offset]);
		return (ok ? fields[offset] : "N/A");
	}
	public final String getPinyin() {
		return field(indexZero);
	}
	public final String getOnReading() {
		return field(indexOne);
	}
	public final String getKunReading() {
		return field(indexTwo);
	}
	public final String getNanori() {
		return field(indexThree);
	}
	public final String getMeanings() {
		return field(indexFour);
	}
	public final String getUnicode() {
		// Only the Unicode field is upper-cased; a missing field still comes back as N/A.
		return field(indexFive).toUpperCase();
	}
	public final String getJis208Code() {
		return field(indexSix);
	}
	public final String getGrade() {
		return field(indexSeven);
	}
	public final String getStrokeCount() {
		return field(indexEight);
	}
	public final String getFrequency() {
		return field(indexNine);
	}
	public final String getJlptLevel() {
		return field(indexTen);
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
		return (this.dictionary.getDisplayName() + separator + word + separator + StringUtils
				.replaceNewlines(rawText, separator));
	}
	@Override
	public final String getWord() {
		return word;
	}
	
	@Override
	public final String format(final String markup) {
		// Arguments in order are the display name, the word, and the explanation with newlines
		// turned into the separator.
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
	
	/**
	 * The word comes from the source's reading, not its headword; the source explanation must be
	 * non-null for the split.
	 */
	public ConciseEntry(DetailedEntry dicSource) {
		word = dicSource.reading;		
		rawText = dicSource.explanation;
		dictionary = dicSource.dictionary;
		fields = dicSource.explanation.split("¶");
	}

};
