/*
 * Feeds the dictionary settings list. Each row shows a Dictionary's name, an optional file line
 * and an on/off toggle, laid out according to the dictionary's engine type. Rows are recycled
 * through a DictSettingViewHolder kept in the view's tag. Each bind hangs the Dictionary on the
 * toggle, so DictToggleClickListener can enable or disable it when the toggle is tapped.
 */
package com.dorrolor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorrolor.dict.Dictionary;
import com.dorrolor.dict.DictType;

import java.util.List;

final class DictSettingAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private LayoutInflater inflater;
	final FrmDictsSetting setting;

	public DictSettingAdapter(FrmDictsSetting setting, Context context,
			List items) {
		super();
		this.setting=setting;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public final Dictionary getDict(int position) {
		return ((Dictionary) items.get(position));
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
		DictSettingViewHolder holder;
		// A row is inflated and its three views are looked up only when no recycled view is
		// offered; otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			view = inflater.inflate(R.layout.listviewitem_dicts_setting2, null);
			holder = new DictSettingViewHolder(this);
			holder.toggle = ((ToggleButton) view.findViewById(R.id.toggleButton));
			holder.nameView = ((TextView) view.findViewById(R.id.txtDictName));
			holder.fileNameView = ((TextView) view.findViewById(R.id.txtFileName));
			
			view.setTag(holder);
		} else {
			holder = (DictSettingViewHolder) convertView.getTag();
			view = convertView;
		}
		Dictionary item = (Dictionary) items.get(position);
		
		// Every branch sets the text and visibility of the views it uses, because a recycled row
		// still carries whatever the previous dictionary left in them.
		if(item.getEngine() == DictType.CSV)
		{
			// CSV rows show the file path, passed through AppConfig.toRelativePath against
			// MyApp.dictDir, in the name slot instead of a display name.
			holder.nameView .setText(AppConfig.toRelativePath(item.getFilePath(),MyApp.dictDir));
			
			//ファイル名はクリア
			holder.fileNameView .setText("");
			holder.fileNameView.setVisibility(View.GONE);
			
			holder.toggle.setVisibility(View.VISIBLE);
			
		}
		else if(item.getEngine() == DictType.SatrDict)
		{
			// SatrDict rows use two lines: the display name on top and the converted file path
			// underneath.
			holder.nameView .setText(item.getDisplayName());
			
			holder.fileNameView .setText(AppConfig.toRelativePath(item.getFilePath(),MyApp.dictDir));
			holder.fileNameView.setVisibility(View.VISIBLE);
			
			holder.toggle.setVisibility(View.VISIBLE);
			
		}
		else if(item.getEngine() == DictType.WebWiki)
		{
			holder.nameView .setText(item.getDisplayName());
			
			//ファイル名はクリア
			holder.fileNameView .setText("");
			holder.fileNameView.setVisibility(View.GONE);
			
			holder.toggle.setVisibility(View.VISIBLE);
		}
		else if(item.getEngine() == DictType.NHKAccent)
		{
			
			// NHKAccent is the only type whose toggle is hidden, so it cannot be switched from
			// this screen.
			holder.nameView .setText(item.getDisplayName());
			
			//ファイル名はクリア
			holder.fileNameView .setText("");
			holder.fileNameView.setVisibility(View.VISIBLE);
			
			holder.toggle.setVisibility(View.GONE);
		}
		
		else
		{
			// Any other engine type shows its display name alone, with the toggle visible.
			holder.nameView .setText(item.getDisplayName());
			
			//ファイル名はクリア
			holder.fileNameView .setText("");
			holder.fileNameView.setVisibility(View.GONE);
			
			holder.toggle.setVisibility(View.VISIBLE);
		}
		// Checked means on, the negation of getDisabled(). DictToggleClickListener enables on
		// checked and disables on unchecked.
		holder.toggle.setChecked(!item.getDisabled());
		holder.toggle.setSelected(!item.getDisabled());
		//実行時に所属で取得するためにタグに設定。
		holder.toggle.setTag(item);
		//トグルボタン押下イベントをリスナーに設定。
		holder.toggle.setOnClickListener(new DictToggleClickListener(this));

		return view;
	}
}
