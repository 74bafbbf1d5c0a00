/*
 * Holds a static array with one attribute resource id, R.attr.default_screen.
 */
package com.dorrolor;

public final class ResourceIds
{
	/**
	 * DragableSpace's one attribute.
	 */
	public static final int[] styleIds = 
		{
				R.attr.default_screen
		};
}
