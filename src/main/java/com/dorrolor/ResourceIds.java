package com.dorrolor;

public final class ResourceIds
{
	/**
	 * Holds one value, used exactly as written.
	 */
	public static final int[] styleIds = 
		{
				2130771968
		};
}
