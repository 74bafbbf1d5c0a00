/*
 * Runs the dictionary search tab: the user types a keyword, and doLookup checks that some
 * dictionary is active and the text is not blank before handing the raw text to a SearchTask.
 * lookupWords normalises a keyword and picks the front-match, containing or exact search of a
 * DictionaryManager by SearchMode. The Activity shares state through MyApp: the selected
 * dictionary manager, the dictionary map and the database, and it also reaches sibling tabs
 * through the parent TabMain's LocalActivityManager. The settings, dictionary-list and download
 * screens report back through onActivityResult, which saves preferences, reloads the dictionaries
 * and searches again. Button, menu and back-key actions open dialogs built once in onCreateDialog.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorrolor.adapter.SearchResultAdapter;
import com.dorrolor.data.HistoryDao;
import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordProgress;
import com.dorrolor.dict.DictType;
import com.dorrolor.dict.Dictionary;
import com.dorrolor.dict.DictionaryKind;
import com.dorrolor.dict.DictionaryManager;
import com.dorrolor.dict.SearchMode;
import com.dorrolor.dict.WordItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import app.utility.FileUtils;
import app.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TpSearch extends Activity implements View.OnClickListener, View.OnFocusChangeListener{
	
	/**
	 * Longest clipboard text, in characters, that the search button offers to look up when the
	 * keyword box is blank.
	 */
	final private int maxClipLength = 10;
	/**
	 * The three request codes differ so that onActivityResult can tell which screen has closed.
	 */
	final private int REQUEST_SETTINGS = 100;
	final private int REQUEST_DICT_LIST = 101;
	final private int REQUEST_DOWNLOAD = 102;
	/**
	 * Asset holding the HTML home page; onCreate fills its format placeholders.
	 */
	final private String infoTemplateFile = "infotemp.html";
	
	/** 查询关键字 */
	EditText keywordInput;
	
	/** 查询按钮 */
	ImageButton searchButton;
	
	/** 词典按钮 */
	Button dictButton;
	
	/** 搜索方式按钮 */
	private Button schModeButton;
	
	/** 输入法按钮 */
	private Button imeButton;
	
	/** 文本转换按钮 */
	private Button convertButton;
	
	/** 释义区控件 */
	ListView resultList;
	
	/** 信息区控件 */
	WebView infoView;
	
	/**
	 * Formatted home-page HTML that onCreate loads into infoView; it stays empty if the asset
	 * cannot be read.
	 */
	private String infoHtml = "";
	
	/** 查询方式 */
	SearchMode searchMode;
	
	// 文本框关键词清除按钮Drawable
	Drawable clearIcon = null;
	
	/** 关键词输入框的按键监听器 */
	public View.OnKeyListener keyListener = new SearchKeyListener(this);
	
	/** 关键词输入框的触摸监听器 */
	private View.OnTouchListener touchListener = new SearchTouchListener(this);
	
	/**
	 * Returns the versionName from the package manager, or an empty string if the lookup throws.
	 */
	private String getAppVersion() {
		String ver = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			ver = pi.versionName;
		} catch (Exception e) {
		}
		return ver;
	}
	
	/**
	 * Makes the info area visible, because showNotFoundInfo may have hidden it, then shows one
	 * string resource as HTML.
	 */
	private void loadInfoPage(int messageId) {
		infoView.setVisibility(View.VISIBLE);
		infoView.loadDataWithBaseURL(null, getString(messageId), "text/html","utf-8" , null);
	}
	
	/** 没有查到结果时显示提示信息，否则隐藏信息区 */
	static void showNotFoundInfo(TpSearch search, Boolean notFound) {
		if (notFound) {
			search.loadInfoPage(R.string.notFound);
		} else {
			search.infoView.setVisibility(View.GONE);
		}
	}
	
	/** 将查询的单词写入历史记录，已存在则增加查询次数 */
	static void addToHistory(TpSearch search, String word) {
		// Looks for History rows whose Word equals the searched word; when any exist, the first
		// row's count is raised by one, and otherwise a new row is inserted.
		SQLiteDatabase db = MyApp.database;
		List<WordProgress> items = new ArrayList<WordProgress>();
		Cursor cursor;
		// The query is parameterised with "?", so the word is passed as an argument and not pasted
		// into the SQL text.
		if (!StringUtils.isEmpty("Word") && !StringUtils.isEmpty(word)) {
			cursor = db.rawQuery(String.format("SELECT * FROM %1$s WHERE %2$s=?", "History", "Word"), new String[]{word});
		} else {
			cursor = new HistoryDao().queryHistory(db, "EditTime", false);
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				items.add(WordProgress.fromCursor(cursor));
			}
		}
		cursor.close();
		
		// Example: a row with times 3 becomes 4 and gets a fresh EditTime, while Star and Memorize
		// are written back unchanged.
		if (items.size() > 0) {
			WordProgress history = items.get(0);
			history.times = history.times + 1;
			ContentValues values = new ContentValues();
			values.put("Word", history.word);
			values.put("Times", history.times);
			values.put("Star", history.star);
			values.put("Memorize", history.memorize);
			values.put("EditTime", System.currentTimeMillis());
			db.update("History", values, "_id=?", new String[]{String.valueOf(history.id)});
		} else {
			// A new row only sets Word and EditTime; the other columns take whatever the table
			// gives them by default.
			ContentValues values = new ContentValues();
			values.put("Word", word);
			values.put("EditTime", System.currentTimeMillis());
			db.insert("History", "_id", values);
		}
		
		// 通知历史记录页面刷新
		TpHistory tpHistory = (TpHistory) ((TabMain) search.getParent()).getLocalActivityManager()
				.getActivity("tp_history");
		// The History tab's Activity exists only once that tab has been created, so the refresh is
		// skipped while it is null. The cast above requires this Activity to be hosted inside
		// TabMain.
		if (tpHistory != null) {
			tpHistory.requeryCursor();
		}
	}
	
	/** 根据查询方式名称取得查询方式，默认为前方匹配 */
	static SearchMode toSearchMode(TpSearch search, String modeName) {
		// Compares against the same string resources that the search-mode dialog lists: the
		// precise label gives PreciseSearch, the fuzzy label gives FuzzySearch, and any other
		// name, including the front-match label, gives FrontMatchSearch.
		if (modeName.equals(search.getResources().getString(R.string.schMode_PreciseSearch))) {
			return SearchMode.PreciseSearch;
		}
		if (!modeName.equals(search.getResources().getString(R.string.schMode_FrontMatchSearch))
				&& modeName.equals(search.getResources().getString(R.string.schMode_FuzzySearch))) {
			return SearchMode.FuzzySearch;
		}
		return SearchMode.FrontMatchSearch;
	}
	
	/**
	 * Returns null when there is no active dictionary or the keyword is blank, and also when the
	 * chosen search throws; otherwise it returns whatever list the manager produces.
	 */
	static List<WordItem> lookupWords(String keyword, DictionaryManager selectedDictionary, SearchMode searchMode) {
		List<WordItem> result = null;
		if (selectedDictionary == null || selectedDictionary.countActive() == 0) {
			return null;
		}
		// Normalises before searching, so "  Apple " is looked up as "apple".
		keyword = keyword.trim().toLowerCase();
		// keyword is empty
		if (keyword.equals("")) {
			return null;
		}
		
		try {
			// 前方一致
			if (searchMode == SearchMode.FrontMatchSearch) {
				result = selectedDictionary.searchFront(keyword);
			}

			// 模糊查询
			else if (searchMode == SearchMode.FuzzySearch) {
				result = selectedDictionary.searchContaining(keyword);
			}

			// 完全一致
			else {
				result = selectedDictionary.searchExact(keyword);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Repeats the active-dictionary and blank checks so that no task starts for a search that
	 * cannot run; the untrimmed text is passed on as typed.
	 */
	final void doLookup() {
		
		if (MyApp.selectedDictionary == null || MyApp.selectedDictionary.countActive() == 0) {
			return;
		}
		
		String keyword = keywordInput.getText().toString();
		
		if (keyword.trim().equals("")) {
			return;
		}
		
		SearchTask task = new SearchTask(this);
		task.execute(keyword);
	}
	
	private void reloadDictionaries(){
		// Restores the last selected dictionary into MyApp.selectedDictionary before the label is
		// set from it.
		MyApp.restoreLastDictionary(this);

		if (MyApp.selectedDictionary == null) {
			loadInfoPage(R.string.cannotFoundDicts);
			dictButton.setText(R.string.SelectDictType);
		} else {
			dictButton.setText(MyApp.selectedDictionary.getName());
		}

		// The Activity keeps each created dialog, so the dictionary chooser is dropped here; the
		// next showDialog rebuilds it from the current dictionary map. Clearing the adapter
		// removes results that came from the old dictionaries.
		removeDialog(R.id.btnDictManager);
		resultList.setAdapter(null);
	}
	
	private Dialog buildDictDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.SelectDictType);
		
		List<String> dicNames = new ArrayList<String>();
		// Only managers with at least one active dictionary are offered, listed in the map's key
		// order.
		for (String key : MyApp.dictionaries.keySet()) {
			int count = MyApp.dictionaries.get(key).countActive();
			if (count > 0) {
				dicNames.add(key);
			}
		}
		
		// The same array goes to the listener, so a clicked index maps back to the dictionary name
		// shown at that position.
		final String[] items = dicNames.toArray(new String[dicNames.size()]);
		builder.setItems(items, new SearchEngineSelectListener(this, items));
		return builder.create();
	}
	
	/**
	 * Puts the text in the box first, because doLookup reads the keyword from keywordInput.
	 */
	public final void setKeywordAndSearch(String keyword) {
		keywordInput.setText(keyword);
		doLookup();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 设置界面关闭
		if (requestCode == REQUEST_SETTINGS) {
			// Reloads the settings that the settings screen may have changed, then lets the Word
			// Book and Translate tabs rebuild from them if those tabs have been created.
			AppConfig.initSettings(this);
			
			// inform WordBook to refresh items
			TabMain tabs = (TabMain)this.getParent();
			TpWordBook tpWordbook = (TpWordBook)tabs.getLocalActivityManager().getActivity("tp_wordbook");
			if (tpWordbook != null) {
				tpWordbook.selectSpecialBook();
			}
			
			// inform Translate to refresh items
			TpTranslate tpTranslate = (TpTranslate)tabs.getLocalActivityManager().getActivity("tp_translate");
			if (tpTranslate != null) {
				tpTranslate.initViews();
			}
			
			if (AppConfig.showNotificationIcon) {
				MyApp.updateNotification(this);
			} else {
				MyApp.cancelNotification(this);
			}
		}
		
		// 词典列表
		else if (requestCode == REQUEST_DICT_LIST) {
			// Collects the relative paths of disabled CSV and StarDict files, each ending in ";",
			// so two disabled files give "a.csv;b.idx;".
			String inactiveFiles = "";

			SharedPreferences.Editor editor = MyApp.getConfigPrefs(this).edit();

			for (String key : MyApp.dictionaries.keySet()) {

				List<Dictionary> dics = MyApp.dictionaries.get(key).getDictionaries();

				for (int i = 0; i < dics.size(); i++) {
					Dictionary dic = dics.get(i);
					if (dic.getEngine() == DictType.CSV || dic.getEngine() == DictType.SatrDict) {
						// A dictionary whose getDisabled() is true is recorded as unused here,
						// and the switches below are stored as the negation of getDisabled().
						if (dic.getDisabled()) {
							// 保存相对路径
							inactiveFiles += AppConfig.toRelativePath(dic.getFilePath(),MyApp.dictDir) + ";";
						}
					} else if (dic.getEngine() == DictType.NHKAccent) {
						AppConfig.nhkAudioOn = !dic.getDisabled();
						editor.putBoolean("nhk_audio_on", AppConfig.nhkAudioOn);
					} else if (dic.getEngine() == DictType.WebWiki) {
						if (dic.getCategory() == DictionaryKind.EnDict) {
							AppConfig.wikiEnOn = !dic.getDisabled();
							editor.putBoolean("wikienon", AppConfig.wikiEnOn);
						}

						if (dic.getCategory() == DictionaryKind.CnDict) {
							AppConfig.wikiCnOn = !dic.getDisabled();
							editor.putBoolean("wikicnon", AppConfig.wikiCnOn);
						}

						if (dic.getCategory() == DictionaryKind.Jpict) {
							AppConfig.wikiJpOn = !dic.getDisabled();
							editor.putBoolean("wikijpon",AppConfig.wikiJpOn);
						}
					}
				}// 词典的单词文件
			}// 所有词典引擎

			editor.putString("unused_dicts", inactiveFiles);

			// commit() writes synchronously, so the new preferences are on disk before
			// reloadDictionaries runs. AppConfig reads them back, so a later load of the
			// dictionaries (after a download) keeps these switches.
			editor.commit();// 保存设置
			// Reloading runs after the commit so that AppConfig and the dictionaries pick up the
			// values just saved; the search is then repeated against the new set.
			AppConfig.initSettings(this);

			reloadDictionaries();
			
			doLookup();
			
			return;
		}else if(requestCode == REQUEST_DOWNLOAD){
			// Only RESULT_OK reloads the dictionaries; a cancelled download leaves everything as
			// it was.
			switch(resultCode){
				case RESULT_OK: //关闭了下载界面
					try {
						// A failed load is printed, and the search still runs on whatever
						// dictionaries remain selected.
						MyApp.loadDictionaries(this);
						reloadDictionaries();
					} catch (Exception e) {
						e.printStackTrace();
					}
					doLookup();
					break;
				case RESULT_CANCELED: //没有下载词典或取消了
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
			case R.id.btnSch://执行搜索
				try{
					// Errors from starting a search are swallowed so that the clipboard offer
					// below still runs.
					doLookup();
				} catch(Exception e){
				}
				
				String keyword = keywordInput.getText().toString();
				if(keyword.trim().equals("")){
					String tip = MyApp.getClipboardText(this);
					
					// The clipboard is offered only when it is non-empty, a single line and at
					// most 10 characters long: "hello" qualifies, "hello world!" (12 characters)
					// does not.
					if (!StringUtils.isEmpty(tip) && tip.length() <= maxClipLength && !tip.contains("\n")) {
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.searchClipboard);
						builder.setMessage(tip);
						builder.setCancelable(true);
						builder.setPositiveButton(R.string.dialogYes, new SearchRetryListener(this));
						builder.setNegativeButton(R.string.dialogNo, new SearchDismissListener(this));
						builder.show();
						
					}
				}
				break;
				
			case R.id.btnDictManager://响应词典按钮
				showDialog(R.id.btnDictManager);
				break;
				
			case R.id.btnSchMode://响应查询方式按钮
				showDialog(R.id.btnSchMode);
				break;
				
			case R.id.btnSelIme://响应输入法切换按钮
				// Opens the system keyboard picker and asks for the soft keyboard on the keyword
				// box.
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.showInputMethodPicker();
				imm.showSoftInput(keywordInput, 0);
				break;
				
			case R.id.btnInputConvert://响应文本转换按钮
				// The dictionary, search-mode and conversion buttons only open their dialogs here;
				// onCreateDialog builds them.
				showDialog(R.id.btnInputConvert);
				break;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		boolean result = false;
		SearchResultAdapter result_data;
		WordItem item_data;
		// The position in the context-menu info picks the result entry from the list's adapter.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		// The numeric item ids must match the ones used when the context menu is built.
		switch (item.getItemId()) {
			case 2://加入单词簿
				result_data = (SearchResultAdapter) resultList.getAdapter();
				item_data = result_data.getEntry(menuInfo.position);
				try{
					// The entry is post-processed before being saved; if that throws, the event is
					// still reported as handled and the word is not added.
					item_data.getDictionary().postProcess(item_data);
				}catch(Exception e){
					e.printStackTrace();
					result = true;
					break;
				}
				WordDao dao = new WordDao();
				dao.addWordFromTranslation(this,MyApp.database, item_data);
				TabMain tabMain = (TabMain) this.getParent();
				TpWordBook tpWordbook = (TpWordBook) tabMain.getLocalActivityManager().getActivity("tp_wordbook");

				if (tpWordbook != null) {
					// Lets the Word Book tab refresh its list after the new word is stored, if
					// that tab has been created.
					tpWordbook.refreshWordsIfNeeded();
				}
				result = true;
				break;
				
			case 3://复制单词到剪贴板
				result_data = (SearchResultAdapter) resultList.getAdapter();
				item_data = result_data.getEntry(menuInfo.position);
				MyApp.copyToClipboard(this, item_data.getWord());
				result = true;
				break;
				
			case 4://复制释义到剪贴板
				result_data = (SearchResultAdapter) resultList.getAdapter();
				item_data = result_data.getEntry(menuInfo.position);
				MyApp.copyToClipboard(this, item_data.getExplanation());
				result = true;
				break;
				
			default:
				result = super.onContextItemSelected(item);
				break;
		}
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Screens that send back results start with their request codes; help and the kana table
		// start without one. The method returns false in every case.
		switch (item.getItemId()) {
			case R.id.miSettings:
				startActivityForResult(new Intent().setClass(this, FrmSetting.class), REQUEST_SETTINGS);
				break;
				
			case R.id.miDownloadDicts:
				startActivityForResult(new Intent().setClass(this, FrmDictsDownload.class), REQUEST_DOWNLOAD);
				break;
				
			case R.id.miDictsList:
				startActivityForResult(new Intent().setClass(this, FrmDictsSetting.class), REQUEST_DICT_LIST);
				break;
				
			case R.id.miHelp:
				startActivity(new Intent().setClass(this, FrmHelp.class));
				break;
				
			case R.id.miWushiyintu:
				Intent intent = new Intent();
				intent.setClass(this, FrmWushiYintu.class);
				startActivity(intent);
				break;
				
			case R.id.miExit:
				showDialog(R.id.miExit);
				break;
		}
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder;
		
		// Each dialog is built on the first showDialog for its id, and the Activity then reuses
		// it, except where removeDialog discards it.
		switch (id) {
			
			// onKeyDown passes the back key's code as the dialog id, so the back key and the exit
			// menu item share one confirmation dialog.
			case KeyEvent.KEYCODE_BACK://按下返回键时，提示退出系统对话框
			case R.id.miExit://监听退出系统菜单，点击退出菜单按钮时，提示退出系统确认对话框
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.exit);
				builder.setMessage(R.string.exitConfirmInfo);
				builder.setCancelable(true);
				builder.setPositiveButton(R.string.dialogYes, new SearchExitListener(this));
				builder.setNegativeButton(R.string.dialogNo, new SearchEmptyClickListener(
						this));
				dialog = builder.create();
				break;
				
			case R.id.btnDictManager:
				dialog = buildDictDialog();
				break;
				
			case R.id.btnSchMode: //选择词典查询方式
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.schMode);
				final String[] schModes = { 
						getResources().getString(R.string.schMode_PreciseSearch),
						getResources().getString(R.string.schMode_FrontMatchSearch), 
						getResources().getString(R.string.schMode_FuzzySearch) 
						};
				// Index 1 (front match) is pre-checked to match the default mode that onCreate
				// sets. The mode names go to the listener so a chosen index maps back to a label.
				builder.setSingleChoiceItems(schModes, 1, new SearchModeSelectListener(this, schModes));
				dialog = builder.create();
				break;
				
			case R.id.btnInputConvert: //选择输入转换
				builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.inputConvert);
				final String[] convertTypes = { 
						getResources().getString(R.string.jian2fan), 
						getResources().getString(R.string.fan2jian),
						getResources().getString(R.string.hiraGanaToKataGana),
						getResources().getString(R.string.kataGanaToHiraGana),
						getResources().getString(R.string.romajiToKana) 
						};
				// The order of this array fixes which index means which conversion for
				// SearchConversionListener.
				builder.setItems(convertTypes, new SearchConversionListener(this, convertTypes));
				dialog = builder.create();
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// 监听返回键，提示退出应用程序
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only the first key-down event opens the exit dialog; the repeats sent while the
				// key is held fall through to the default handling.
				if (event.getRepeatCount() == 0) {
					showDialog(keyCode);
					return true;
				}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        // 设置主界面布局
        setContentView(R.layout.tp_search);
        
        // 获取界面控件
        searchButton = (ImageButton) this.findViewById(R.id.btnSch);
        keywordInput = (EditText) this.findViewById(R.id.cmbSchKeyword);
        resultList = (ListView) this.findViewById(R.id.lbxKeyResultList);
        infoView = (WebView) this.findViewById(R.id.wvInfo);
        dictButton = (Button) this.findViewById(R.id.btnDictManager);
        schModeButton = (Button) this.findViewById(R.id.btnSchMode);
        imeButton = (Button) this.findViewById(R.id.btnSelIme);
        convertButton = (Button) this.findViewById(R.id.btnInputConvert);
        
        // A Drawable must have bounds before it can be drawn, so the clear icon gets its intrinsic
        // size.
        clearIcon = this.getResources().getDrawable(R.drawable.delete);
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // 设置释义列表点击事件处理实现类
        resultList.setOnItemClickListener(new SearchItemClickListener(this));
        
        // 设置释义列表上长按事件处理实现类
        resultList.setOnCreateContextMenuListener(new SearchContextMenuListener(this));
        
        // 设置单词输入框对应的按键处理器
        keywordInput.setOnKeyListener(keyListener);
        keywordInput.setOnTouchListener(touchListener);
        // The key, touch and text-change listeners each hold this Activity so they can act on the
        // keyword box and search.
        keywordInput.addTextChangedListener(new SearchTextWatcher(this));
        
        // 搜索按钮响应
        searchButton.setOnClickListener(this);
        
        // 词典查询按钮响应
        dictButton.setOnClickListener(this);
        
        // 查询方式按钮响应
        schModeButton.setOnClickListener(this);

        // 输入法切换按钮响应
        imeButton.setOnClickListener(this);

        // 文本转换按钮响应
        convertButton.setOnClickListener(this);
        
        // 广告条
    	// Create an ad.
        AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");

        // Add the ad to the view.
        LinearLayout layout = (LinearLayout)findViewById(R.id.adCon);
        layout.addView(adView);
        
        // Initiate a generic request to load it with an ad.
        AdRequest request = new AdRequest();
        // Ad requests carry the dictionary keywords from MyApp.
        request.addKeywords(MyApp.dictKeywords);
        adView.loadAd(request);
        
    	try{
    		infoHtml = FileUtils.readAssetText(this, infoTemplateFile);
			// The ten arguments fill the template's placeholders in this order, so the template
			// must use exactly this sequence.
			infoHtml = String.format(infoHtml, 
    				getString(R.string.app_name),
    				getString(R.string.tag_version),
    				getAppVersion(),
    				getString(R.string.tag_author),
    				getString(R.string.author),
    				getString(R.string.tag_author_mail),
    				getString(R.string.author_mail),
    				getString(R.string.tag_homepage),
    				getString(R.string.homepage),
    				this.getString(R.string.HomeTipDes));
			infoView.loadDataWithBaseURL(null, infoHtml, "text/html", "utf-8", null);
			// The default mode is set inside the try block, after the template is formatted; if
			// reading or formatting the asset throws, searchMode stays null and the dictionary
			// button keeps its layout text.
			searchMode = SearchMode.FrontMatchSearch;//设置默认查询模式为前方匹配
			// With no selected dictionary, the home page is replaced by the "no dictionaries
			// found" message.
			if (MyApp.selectedDictionary == null) {
				loadInfoPage(R.string.cannotFoundDicts);
			} else {
				dictButton.setText(MyApp.selectedDictionary.getName());
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
