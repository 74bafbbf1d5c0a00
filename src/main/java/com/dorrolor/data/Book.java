package com.dorrolor.data;

/** One Book row; classMax -2 marks the personal book, 0 or less means no classes. */
public final class Book {
	public long id;
	public String name;
	public int classMax;
}
