package com.dorrolor;

/**
 * Outcome of Lookup.lookup; audioUrl is filled only by the dictionary search route.
 */
public final class LookupResult
{
	public String audioUrl;
	
	public Boolean success;

	public LookupResult(Boolean success) {
		this.success = success;
	}
}
