package com.dorrolor.dict;

/**
 * Holds text and its positions; nothing here checks start against end.
 */
public final class TextSpan {
	public String text;
	public int start, end;
}
