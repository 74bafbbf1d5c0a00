/*
 * Base for dictionary sources: keeps the shared settings behind final accessors and declares the
 * search, query, enable, disable and post-processing operations each subclass supplies. Most
 * setters are protected so only subclasses change them, while category, engine and the cache flag
 * can also be set from outside. Defaults are kind and type None, every flag false, no path or
 * name, and a result limit of 0.
 */
package com.dorrolor.dict;

import java.io.IOException;
import java.util.List;

/**
 * Base class of a dictionary source.
 */

public abstract class Dictionary {

	private DictionaryKind category = DictionaryKind.None;
	private DictType engine = DictType.None;
	private Boolean searchable = false;
	private Boolean cacheEnabled = false;
	/**
	 * Held as a Boolean object, so the value passed to setDisabled must be non-null for callers
	 * that unbox it, such as CtransDictionary.searchCtrans.
	 */
	private Boolean disabled = false;
	private String filePath = null;
	private int maxResults = 0;
	private String displayName = null;
	private String charset;

	public final DictionaryKind getCategory() {
		return category;
	}
	
	protected final void setMaxResults(int value) {
		maxResults = value;
	}
	
	public final void setCategory(DictionaryKind value) {
		category = value;
	}
	
	public final void setEngine(DictType kind) {
		engine = kind;
	}
	
	protected final void setSearchable(Boolean value) {
		searchable = value;
	}
	
	protected final void setFilePath(String value) {
		filePath = value;
	}

	public final DictType getEngine() {
		return engine;
	}

	public final void setCacheEnabled(Boolean value) {
		cacheEnabled = value;
	}

	protected final void setDisplayName(String value) {
		displayName = value;
	}

	public final Boolean getSearchable() {
		return searchable;
	}

	protected final void setDisabled(Boolean value) {
		disabled = value;
	}

	protected final void setCharset(String value) {
		charset = value;
	}

	public final Boolean getCacheEnabled() {
		return cacheEnabled;
	}

	public final Boolean getDisabled() {
		return disabled;
	}

	public final String getFilePath() {
		return filePath;
	}
	
	public final int getMaxResults() {
		return maxResults;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getCharset() {
		return charset;
	}
	
	public abstract void enable() throws IOException;

	public abstract void disable();

	/**
	 * The three search methods take the same term; each subclass chooses what each mode means, as
	 * CtransDictionary maps them to the options fw, ch and ex.
	 */
	public abstract List searchFw(final String term) throws IOException;

	public abstract List searchCh(final String term) throws IOException;

	public abstract List searchEx(final String term) throws IOException;

	public abstract List query(String text, String zhuYin) throws IOException;

	public abstract WordItem postProcess(WordItem entry) throws IOException;

}
