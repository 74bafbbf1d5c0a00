package com.dorrolor.lookup;

/** A translation language: its service code and its display label ("label;code" in MicrosoftTransCode). */
public final class TranslationItem {
	private final String code;
	private final String label;

	public TranslationItem(String label, String code) {
		this.label = label;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
