/*
 * Plain holder of a widget's settings, with each field defaulting to -1.
 */
package com.dorrolor.widget;

public final class WidgetSettings {
	public int classNo = -1;
	public int rememberedType = -1;
	public long curWordId = -1L;
	public long bookId = -1L;
	public int bgId = -1;
}
