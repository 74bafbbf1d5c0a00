package com.dorrolor;

/**
 * Outcome of Lookup.lookup; accent is filled only by the dictionary search route.
 */
public final class LookupResult
{
	public String accent;
	
	public Boolean success;

	public LookupResult(Boolean success) {
		this.success = success;
	}
}
