package com.dorrolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrolor.R;
import com.dorrolor.dict.WordItem;

import app.utility.StringUtils;

import java.util.List;

/**
 * Every element of the list must be a WordItem, because getEntry and getView cast without
 * checking.
 */
public final class SearchResultAdapter extends BaseAdapter {
	private List results = null;
	private Context context = null;
	private LayoutInflater inflater;

	public SearchResultAdapter(Context context, List results) {
		this.context = context;
		this.results = results;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final WordItem getEntry(int position) {
		return (WordItem) results.get(position);
	}

	@Override
	public final int getCount() {
		return results.size();
	}

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}
	@Override
	public final long getItemId(int position) {
		// Ids are positions, so an item's id changes when the list order changes.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// do a view holder to avoid unneeded findViewById() calls
		SearchItemHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's layout attributes are not applied.
            convertView = inflater.inflate(R.layout.listviewitem_search, null);
            holder = new SearchItemHolder(this);
            holder.writerView = (TextView) convertView.findViewById(R.id.txtWriterAndReader);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.txtDescription);
            holder.dictNameView = (TextView) convertView.findViewById(R.id.txtDictName);
            convertView.setTag(holder);
        }
        else { // already has the view, just get the holder back from its Tag.
            holder = (SearchItemHolder) convertView.getTag();
        }
		
		// Each row shows the heading, the description, and the dictionary's display name as the
		// name line.
		final WordItem item = (WordItem) results.get(position);
		holder.writerView.setText(item.getHeading());
		if (StringUtils.isEmpty(item.getDescription())) {
			holder.descriptionView.setVisibility(View.GONE);
		} else {
			holder.descriptionView.setText(item.getDescription());
			holder.descriptionView.setVisibility(View.VISIBLE);
		}
		// Every entry needs its dictionary set, or this throws; an empty display name hides the
		// name line.
		if (StringUtils.isEmpty(item.getDictionary().getDisplayName())) {
			holder.dictNameView.setVisibility(View.GONE);
		} else {
			holder.dictNameView.setText(item.getDictionary().getDisplayName());
			holder.dictNameView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
