/*
 * Holds the number view of one class row, so ClassNoAdapter can rebind a recycled row.
 */
package com.dorrolor.adapter;

import android.widget.TextView;

final class ClassNoViewHolder {
	TextView numberView;
	final ClassNoAdapter adapter;

	/**
	 * @param classNoAdapter
	 */
	public ClassNoViewHolder(ClassNoAdapter classNoAdapter) {
		super();

		this.adapter = classNoAdapter;
	}
}
