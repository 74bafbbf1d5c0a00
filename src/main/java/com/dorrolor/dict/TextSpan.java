package com.dorrolor.dict;

/**
 * Holds text and the start and length of its data; nothing here checks start against length.
 */
public final class TextSpan {
	public String text;
	public int start, length;
}
