package com.dorrolor.lookup;

/** A translation language: its service code and its display label ("code;label" in MicrosoftTransCode). */
public final class TranslationItem {
	private final String code;
	private final String label;

	public TranslationItem(String code, String label) {
		this.code = code;
		this.label = label;
	}

	public String getSource() {
		return code;
	}

	@Override
	public String toString() {
		return label;
	}
}
