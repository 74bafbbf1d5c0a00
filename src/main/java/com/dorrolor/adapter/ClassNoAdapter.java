/*
 * Adapter that lists class numbers from an int array, each row showing its number through the
 * classNoFormat string resource. Row views are recycled through the ClassNoViewHolder stored in
 * the view tag.
 */
package com.dorrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrolor.R;

public final class ClassNoAdapter extends BaseAdapter {
	private Context context;
	private int[] classNos;
	private LayoutInflater inflater;

	public ClassNoAdapter(Context context, int[] classNos) {
		this.context = context;

		this.classNos =  classNos;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		return this.classNos.length;
	}

	@Override
	public final Object getItem(int position) {
		// The int is boxed to an Integer for callers.
		return this.classNos[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		ClassNoViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.listviewitem_selclass, null);
			holder = new ClassNoViewHolder(this);
			holder.numberView = ((TextView) view.findViewById(R.id.txtClassNo));
			view.setTag(holder);
		} else {
			holder = (ClassNoViewHolder) convertView.getTag();
			view = convertView;
		}
		// The number is passed as a string, so for 7 a %s placeholder in the resource receives
		// "7".
		String str = String.format(context.getResources().getString(R.string.classNoFormat), String.valueOf(classNos[position]));
		holder.numberView.setText(str);
		return view;
	}
}
