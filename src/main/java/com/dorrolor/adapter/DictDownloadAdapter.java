/*
 * Adapter for the downloadable dictionary list, where each row shows a DictEntry's type and name.
 * DictItemClickListener uses getDict to fetch the tapped entry and choose between downloading and
 * asking to overwrite. Rows are recycled through the DictDownloadViewHolder in the view tag.
 */
package com.dorrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrolor.DictEntry;
import com.dorrolor.R;

import java.util.ArrayList;

public final class DictDownloadAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private LayoutInflater inflater;

	public DictDownloadAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public final DictEntry getDict(int position) {
		return ((DictEntry) items.get(position));
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getDict(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View view;
		DictDownloadViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.listviewitem_dicts_download, null);
			holder = new DictDownloadViewHolder(this);
			holder.typeView = ((TextView) view.findViewById(R.id.txtDictType));
			holder.nameView = ((TextView) view.findViewById(R.id.txtDictName));

			view.setTag(holder);
		} else {
			holder = (DictDownloadViewHolder) convertView.getTag();
			view = convertView;
		}
		// Both texts are set on every bind, so a recycled row never keeps the previous entry's
		// values.
		DictEntry  dictEntry = (DictEntry) items.get(position);
		holder.typeView.setText(dictEntry.type);
		holder.nameView.setText(dictEntry.name);
		return view;
	}
}
