package com.dorrolor;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ListView;

import com.dorrolor.dict.Dictionary;
import com.dorrolor.dict.DictionaryManager;
import com.dorrolor.dict.DictType;

/**
 * Shows every dictionary from DictionaryManager with its on or off state.
 */
public class FrmDictsSetting extends Activity implements OnClickListener {
	private ListView dictListView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.frm_dicts_setting);
		dictListView = (ListView) findViewById(R.id.lbxDicts);
		dictListView.setItemsCanFocus(true);
		
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		// If loading fails, the trace is printed and the list is left without an adapter.
		try {
			DictSettingAdapter adapter = new DictSettingAdapter(this, this, DictionaryManager.collectAllItems());
			dictListView.setAdapter(adapter);
			// The title shows the dictionary count inserted into the DictsCount string.
			setTitle(String.format(getResources().getString(R.string.DictsCount), String.valueOf(adapter.getCount())));
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MenuSelectAll, Menu.NONE, R.string.CheckAll);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	
	static final int MenuSelectAll = 1;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Boolean isCheck;
		
		switch (item.getItemId()) {
		case MenuSelectAll:
			isCheck = true;
			// The item title is the only record of the toggle state: CheckAll enables the
			// dictionaries and flips the title, and the other title disables them.
			if (getString(R.string.CheckAll).equals(item.getTitle())) {
				item.setTitle(R.string.UncheckAll);
				isCheck = true;
			} else {
				item.setTitle(R.string.CheckAll);
				isCheck = false;
			}
			
			DictSettingAdapter listAdapter = (DictSettingAdapter) dictListView.getAdapter();
			// With no list (loading failed in onCreate) there is nothing to switch.
			if (listAdapter == null) break;
			Dictionary dict;
			
			for (int i = 0; i < listAdapter.getCount(); i++) {
				dict = listAdapter.getDict(i);
				// NHKAccent and Kanjidic2 dictionaries are left unchanged.
				if (dict.getEngine() != DictType.NHKAccent
						&& dict.getEngine() != DictType.Kanjidic2) {
					if (isCheck) {
						try {
							// A failed enable is printed and the loop goes on with the next
							// dictionary.
							dict.enable();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						dict.disable();
					}
				}
			}
			
			// Redraws the rows so they show the new states.
			listAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		return false;
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
}
