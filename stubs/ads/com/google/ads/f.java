package com.google.ads;

/** Stand-in for the legacy ad SDK's banner size; a is the standard banner. */
public final class f {
	public static final f a = new f();
}
