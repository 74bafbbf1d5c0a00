package com.google.ads;

/** Stand-in for the legacy ad SDK's banner size; BANNER is the standard banner. */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
