package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the legacy ad SDK's ad request: only keeps the keywords it is given. */
public class AdRequest {
	final Set<Object> keywords = new HashSet<Object>();

	public void addKeywords(Set keywords) {
		this.keywords.addAll(keywords);
	}
}
