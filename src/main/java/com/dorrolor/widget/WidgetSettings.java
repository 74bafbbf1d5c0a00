package com.dorrolor.widget;

/**
 * Every field starts at -1 and reads -1 until it is assigned.
 */
public final class WidgetSettings {
	public int colorId = -1;
	public int pageIndex = -1;
	public long rowId = -1L;
	public long wordId = -1L;
	public int styleId = -1;
}
