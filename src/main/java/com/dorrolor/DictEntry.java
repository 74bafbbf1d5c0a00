package com.dorrolor;

/** One downloadable dictionary of the list; zipDestination is absolute, fileList ';'-separated. */
public class DictEntry {
	public String name, type, fileList, zipDestination, url;
	public int size;
}
