/*
 * Expandable word book list in which each WordEntry is one group. The group header shows the
 * written form (or the reading when there is none), a remembered check box and an audio button.
 * The group's single child shows reading, word type, tone and meaning. Views are recycled through
 * RowHolder and TitleHolder kept in the view tags. The click listeners created on each bind use
 * the context, database and tempAudioPath fields: WordBookStarClickListener saves the check box,
 * and WordBookAudioClickListener looks up audio and marks failures.
 */
package com.dorrolor.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorrolor.MyApp;
import com.dorrolor.R;
import com.dorrolor.data.WordEntry;

import app.utility.StringUtils;

import java.util.List;

public final class WordBookExpandableAdapter extends BaseExpandableListAdapter {
	Context context;
	 SQLiteDatabase database;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Built once from MyApp.tmpDir and passed to every audio lookup started from this list.
	 */
	final String tempAudioPath;
	
	public WordBookExpandableAdapter(Context context, List items,
			SQLiteDatabase database) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.database = database;
		// tmpDir is joined without a separator, so it must end with one.
		tempAudioPath =MyApp.tmpDir+"tpmeaningtemp.wav";
	}

	/**
	 * getEntry and getGroupEntry return the same element, so the group and child at one position
	 * share a WordEntry.
	 */
	public final WordEntry getEntry(int position) {
		return ((WordEntry) this.items.get(position));
	}

	public final WordEntry getGroupEntry(int position) {
		return ((WordEntry) this.items.get(position));
	}

	/**
	 * childPosition is ignored because each group has exactly one child.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getEntry(groupPosition);
	}

	/**
	 * The child uses its entry's id, the same value getGroupId returns.
	 */
	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return ((WordEntry) items.get(groupPosition)).id;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		TitleHolder holder;
		if (convertView == null) {
			view = this.inflater.inflate(
					R.layout.expandlistviewitem_wordbook_child, null);
			holder = new TitleHolder(this);
			holder.contentView = ((TextView) view.findViewById(R.id.txtContent));
			view.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
			view = convertView;
		}
		
		WordEntry wordEntry = getEntry(groupPosition);
		String str="";
		// The reading is added only when a written form exists, because otherwise the group header
		// already shows the reading.
		if(!StringUtils.isEmpty(wordEntry.writer))
		{
			str += wordEntry.reader + "\n";
		}
		
		
		if(!StringUtils.isEmpty(wordEntry.wordType))
		{
			str += "<" + wordEntry.wordType + ">" + "\n";
		}
		if(!StringUtils.isEmpty(wordEntry.tone))
		{
			str += context.getString(R.string.wordtone) + wordEntry.tone + "\n";
		}
		// Paragraph marks become line breaks. For example, writer "taberu-kanji", reader "taberu",
		// type "v", tone "2" and meaning "to eat¶to consume" give taberu, then <v>, then the
		// wordtone label followed by 2, then to eat and to consume on separate lines.
		str +=wordEntry.imi.replace("\u00b6", "\n");
		
		holder.contentView.setText(str);
		holder.contentView.setTag(wordEntry);// 方便继续使用数据，存放到holder中
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getGroupEntry(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return items.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return ((WordEntry) items.get(groupPosition)).id;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		RowHolder holder;
		if (convertView == null) {
			view = this.inflater.inflate(
					R.layout.expandlistviewitem_wordbook_group, null);
			holder = new RowHolder(this);
			holder.titleView = ((TextView) view.findViewById(R.id.txtHeader));
			holder.checkBox = ((CheckBox) view.findViewById(R.id.cbxStar));
			holder.audioButton = ((ImageButton) view.findViewById(R.id.btnAudio));
			view.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
			view = convertView;
		}
		
		WordEntry wordEntry = getGroupEntry(groupPosition);
		String str = wordEntry.writer;
		// An empty written form falls back to the reading, so the header is never left blank when
		// a reading exists.
		if(StringUtils.isEmpty(wordEntry.writer))
			str = wordEntry.reader;
		holder.titleView.setText(str);
		holder.titleView.setTag(wordEntry);// 方便继续使用数据，存放到holder中
		holder.checkBox.setChecked(wordEntry.isRemembered);
		holder.checkBox.setTag(wordEntry);
		holder.checkBox.setFocusable(false);
		// New listeners are created on each bind; they find their entry through the view tag, not
		// through the row position.
		holder.checkBox.setOnClickListener(new WordBookStarClickListener(this));
		holder.audioButton.setFocusable(false);
		// Entries whose remark is "NG" keep the button disabled. WordBookAudioClickListener sets
		// that remark after a failed lookup, and the state is re-read on every bind because rows
		// are recycled.
		holder.audioButton.setEnabled(wordEntry.remark == null ||!wordEntry.remark.equals("NG"));
		holder.audioButton.setTag(wordEntry);// 方便継続使用数据，存放到holder中
		holder.audioButton.setOnClickListener(new WordBookAudioClickListener(this));
		
		
		return view;
	}

	/**
	 * Ids stay stable because both group and child ids come from WordEntry.id.
	 */
	@Override
    public final boolean hasStableIds() {
		return true;
	}

	/**
	 * Returning true lets the list deliver clicks on the detail child.
	 */
	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
