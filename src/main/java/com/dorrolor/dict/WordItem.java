/*
 * Common view of one dictionary hit, giving its heading, text, reading, note and owning
 * dictionary.
 */
package com.dorrolor.dict;

/** One search result of any dictionary. */
public interface WordItem {
	Dictionary getDictionary();

	String getHeading();

	String getDescription();

	String getKey();

	String getFullText();

	String getWord();

	String format(String markup);

	String getReading();

	String getNote();

	String getExplanation();
}
