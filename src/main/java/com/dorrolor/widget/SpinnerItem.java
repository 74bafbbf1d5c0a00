/*
 * Holds a book's id, display name and class count for the book spinners; toString returns the
 * name, which ArrayAdapter shows as the item's text.
 */
package com.dorrolor.widget;

/**
 * Spinner控件的选项Item对象类
 * 
 */
public final class SpinnerItem {
	private long id = 1;
	private String text = "";
	private int classCount = -1;

	public SpinnerItem(long id, String text, int classCount) {
		this.id = id;
		this.text = text;
		this.classCount = classCount;
	}

	public final long getId() {
		return this.id;
	}

	/**
	 * 分类数量
	 */
	public final int getClassCount() {
		return this.classCount;
	}

	// 重写toString方法才可以显示Spinner控件的选项
	@Override
	public final String toString() {
		return text;
	}
}
