/*
 * Holds the app's shared static state: storage paths under external storage, the SQLite database
 * handle, the media player, and the registry of dictionary managers, plus small helpers for
 * preferences, clipboard, keyboard and the notification. initApp runs startup in order: it loads
 * settings, posts or clears the notification, creates the player, opens the database, loads the
 * character table, builds every manager, restores the last selection, reads the meaning template
 * and points Lookup at the NHK manager. loadDictionaries must come before restoreLastDictionary,
 * because the restore reads the map it fills. onExit releases the player and database and sets
 * both to null, which isDatabaseNull then reports.
 */
package com.dorrolor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrolor.dict.CtransDictionary;
import com.dorrolor.dict.DictionaryKind;
import com.dorrolor.dict.DictionaryManager;
import com.dorrolor.dict.IndexedDictionary;
import com.dorrolor.dict.Kanjidic2Dictionary;
import com.dorrolor.dict.NhkAccentDictionary;
import com.dorrolor.dict.StarDict;
import com.dorrolor.dict.WikiDictionary;

import app.utility.FileUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MyApp extends Application {
	/**
	 * Opened by initApp and closed and set to null by onExit; isDatabaseNull tests this field.
	 */
	public static SQLiteDatabase database;
	/** The application context, set in onCreate and init; the audio players use it. */
	public static Context appContext;

	/**
	 * Text of the asset meaningtemp.html, read by initApp; it is null until that runs.
	 */
	public static String meaningHtml;


	/**
	 * All paths hang off the external storage root and are fixed at class load; a root of
	 * "/sdcard" gives "/sdcard/DorroLor".
	 */
	public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DorroLor";
	/**
	 * A raw, untyped set built from a fixed array, so duplicates collapse and iteration order is
	 * not kept.
	 */
	public static final Set dictKeywords = new HashSet(Arrays.asList("日语", "字典", "词典", "出国", "dictionary", "dict",
			"japanese dictionary ", "Kanji"));

	// externalStorage/DorroLor/dicts
	public static final String dictDir = appDir + "/dicts";
		
	// externalStorage/DorroLor/.tmp/
	public static final String tmpDir = appDir + "/.tmp/";
	public static final String downloadTempZip = tmpDir + "/download/.dicttemp.zip";
	/**
	 * tmpDir already ends with a slash, so a root of "/sdcard" gives
	 * "/sdcard/DorroLor/.tmp/.dictlist.xml".
	 */
	public static final String dictListXml = tmpDir + ".dictlist.xml";

	
	public static final String accentDir = appDir + "/Accents";
	// externalStorage/DorroLor/Accents/nhk
	public static final String nhkAccentDir = accentDir + "/nhk/";
	/**
	 * Sits inside nhkAccentDir, and the NHK dictionary is given both this file and that directory.
	 */
	public static final String nhkAccentFile = accentDir + "/nhk/NhkAccent.txt";
	/**
	 * Handed to the WavResolver that initApp installs in Lookup.
	 */
	public static final String englishAccentDir = accentDir + "/english/"; 
	/**
	 * Read by ChineseConverter.loadCharacterTable during initApp.
	 */
	public static final String characterFile = appDir + "/Character.txt";
	
	public static final String kanjiDicFile = appDir + "/kanjidic2/kanjidic2.txt";

	

		
	// externalStorage/DorroLor/MB.DICT.sqlite
	public static final String mbDictDbFile = appDir + "/MB.DICT.sqlite";

	
	/**
	 * Passed as the caching flag to every directory scan and to the NHK dictionary; the Kanji
	 * dictionary gets a literal false instead.
	 */
	public static final Boolean cacheDictIndexes=false;
	// 语音播放器
	public static MediaPlayer mediaPlayer = null;
	
	/**所有词典列表,key=DictionaryManager.getName()*/
	public static Map<String, DictionaryManager> dictionaries = new LinkedHashMap<String, DictionaryManager>();
	
	
	/**NHK标准日语发音词典*/
	public static DictionaryManager nhkDict = null;
	/**Kanji简明词典*/
	public static DictionaryManager kanjiDict = null;
	/**BeiCiLang*/
	public static DictionaryManager beiCiDict = null;
	
	

	/**
	 * Set by restoreLastDictionary and null when no registered manager has an active dictionary;
	 * saveLastDictionary reads its name, so it must be non-null there.
	 */
	public static DictionaryManager selectedDictionary;
	
	
	/**
	 * Keys are resource-string names, so a lookup returns null for any name that was never
	 * registered.
	 */
	public static DictionaryManager getDictionaryByName(String name) {
		if (dictionaries.containsKey(name)) {
			return dictionaries.get(name);
		} else {
			return null;
		}
	}
	

	
	/**
	 * 判断数据库是否尚未打开
	 * 
	 * @return
	 */
	public static Boolean isDatabaseNull() {
		// Reports whether initApp has opened the database or onExit has closed it.
		if (database == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查配置项：日语发音
	 * */
	public static Boolean isJpSpeakerOn(Context context) {
		SharedPreferences configPrefs = context.getSharedPreferences(
				"ConfigMain", MODE_PRIVATE);
		// Only the stored string "1" counts as on; a missing key falls back to "0", and any other
		// value means off.
		return configPrefs.getString("jp_speaker_type", "0").equals("1");
	}

	/**
	 * 检查配置项：英语发音[开/关]
	 * */
	public static Boolean isEnSpeakerOn(Context context) {
		SharedPreferences configPrefs = context.getSharedPreferences("ConfigMain", MODE_PRIVATE);
		return configPrefs.getString("en_speaker_type", "0").equals("1");
	}

	/**
	 * 检查配置项：自动翻译[开/关]
	 * */
	public static Boolean isTransEngineOn(Context context) {
		SharedPreferences configPrefs = context.getSharedPreferences("ConfigMain", MODE_PRIVATE);
		// Same rule as the speaker flags: only "1" under TransEngine turns it on.
		return configPrefs.getString("TransEngine", "0").equals("1"); 
		
	}
	

	
	/**
	 * 关闭软件盘
	 * 
	 * */
	public static void hideKeyboard(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for the window that holds v, with no flags.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * 复制字符串到剪贴板
	 * */
	public static void copyToClipboard(Context context, String word) {
		ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the older text-only android.text.ClipboardManager, so only plain text is stored.
		clip.setText(word);
	}
	
	private static void registerDictionary(DictionaryManager dm) {
		// put replaces any manager already stored under the same name. A LinkedHashMap keeps
		// first-insertion order, which the fallback scan in restoreLastDictionary follows.
		dictionaries.put(dm.getName(), dm);
	}

	/**
	 * loaded all the dictionaries
	 * @param context Me Context
	 * @throws IOException 
	 * */
	public static void loadDictionaries(Context context) throws IOException {
		
		
		// Cleared first, so a repeated call does not keep managers from the previous load.
		dictionaries.clear();
		
		//JC
		DictionaryManager dmJC = new DictionaryManager(context.getResources().getString(R.string.DictType_JC));
		//JJ
		DictionaryManager dmJJ = new DictionaryManager(context.getResources().getString(R.string.DictType_JJ));
		//JE
		DictionaryManager dmJE = new DictionaryManager(context.getResources().getString(R.string.DictType_JE));
		//Other
		DictionaryManager dmOther = new DictionaryManager(context.getResources().getString(R.string.DictType_Other));

		DictionaryManager dmEC = new DictionaryManager(context.getResources().getString(R.string.DictType_EC));

		DictionaryManager dmEJ = new DictionaryManager(context.getResources().getString(R.string.DictType_EJ));

		DictionaryManager dmCJ = new DictionaryManager(context.getResources().getString(R.string.DictType_CJ));

		DictionaryManager dmCE = new DictionaryManager(context.getResources().getString(R.string.DictType_CE));

		// Each category folder, for example "/sdcard/DorroLor/dicts/JC", is scanned twice: here
		// for indexed dictionaries, then below for StarDict ones. Both passes add to the same
		// manager and receive the same unused-path list.
		IndexedDictionary.loadDirectory(dmJC, FileUtils.joinPath(dictDir, "JC"), cacheDictIndexes, DictionaryKind.Jpict, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmJJ, FileUtils.joinPath(dictDir, "JJ"), cacheDictIndexes, DictionaryKind.Jpict, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmJE, FileUtils.joinPath(dictDir, "JE"), cacheDictIndexes, DictionaryKind.Jpict, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmOther, FileUtils.joinPath(dictDir, "Other"), cacheDictIndexes, DictionaryKind.None, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmEC, FileUtils.joinPath(dictDir, "EC"), cacheDictIndexes, DictionaryKind.EnDict, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmEJ, FileUtils.joinPath(dictDir, "EJ"), cacheDictIndexes, DictionaryKind.EnDict, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmCJ, FileUtils.joinPath(dictDir, "CJ"), cacheDictIndexes, DictionaryKind.CnDict, AppConfig.unusedDictPaths);
		IndexedDictionary.loadDirectory(dmCE, FileUtils.joinPath(dictDir, "CE"), cacheDictIndexes, DictionaryKind.CnDict, AppConfig.unusedDictPaths);
		
		
		// The StarDict pass reads the same eight folders with the same kinds, so a folder may feed
		// one manager from both formats.
		StarDict.loadDictionaries(dmJC, FileUtils.joinPath(dictDir, "JC"), cacheDictIndexes, DictionaryKind.Jpict, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmJJ, FileUtils.joinPath(dictDir, "JJ"), cacheDictIndexes, DictionaryKind.Jpict, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmJE, FileUtils.joinPath(dictDir, "JE"), cacheDictIndexes, DictionaryKind.Jpict, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmOther, FileUtils.joinPath(dictDir, "Other"), cacheDictIndexes, DictionaryKind.None, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmEC, FileUtils.joinPath(dictDir, "EC"), cacheDictIndexes, DictionaryKind.EnDict, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmEJ, FileUtils.joinPath(dictDir, "EJ"), cacheDictIndexes, DictionaryKind.EnDict, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmCJ, FileUtils.joinPath(dictDir, "CJ"), cacheDictIndexes, DictionaryKind.CnDict, AppConfig.unusedDictPaths);
		StarDict.loadDictionaries(dmCE, FileUtils.joinPath(dictDir, "CE"), cacheDictIndexes, DictionaryKind.CnDict, AppConfig.unusedDictPaths);
		
		
		// 注册全部词典
		registerDictionary(dmJC);
		// Registration order fixes the fallback order used when no saved dictionary is usable: JC
		// first, then JJ, JE, Other, EC, EJ, CJ, CE.
		registerDictionary(dmJJ);
		registerDictionary(dmJE);
		registerDictionary(dmOther);
		registerDictionary(dmEC);
		registerDictionary(dmEJ);
		registerDictionary(dmCJ);
		registerDictionary(dmCE);

		// Runs only on the eight managers registered so far; the Wiki, NHK and BeiCiLang managers
		// are added afterwards and never get this call here.
		for (String key : dictionaries.keySet()) {
			DictionaryManager manager = dictionaries.get(key);
			manager.distributeLimits();
		}
		
		// 维基词典：英语、汉语、日语
		DictionaryManager dmWiki = new DictionaryManager(context.getResources().getString(R.string.DictType_Wiki));
		// Each AppConfig on-flag is passed negated, so the matching argument is true when that
		// wiki language is switched off.
		WikiDictionary.addWikiDictionaries(dmWiki,
				!AppConfig.wikiEnOn, context.getResources().getString(R.string.DictType_WikiEn),
				!AppConfig.wikiCnOn, context.getResources().getString(R.string.DictType_WikiCn),
				!AppConfig.wikiJpOn, context.getResources().getString(R.string.DictType_WikiJp));
		
		registerDictionary(dmWiki);
		 
		// NHK词典
		NhkAccentDictionary nhkDic = new NhkAccentDictionary(nhkAccentFile, cacheDictIndexes, DictionaryKind.Jpict,
				!AppConfig.nhkAudioOn, nhkAccentDir);
		// The NHK manager is created and registered only when its file is searchable; otherwise
		// nhkDict becomes null, and initApp passes that null to Lookup.dictionary.
		if(nhkDic.getSearchable()){
			nhkDict = new DictionaryManager(context.getResources().getString(R.string.DictType_Nhk));
			nhkDict.addDictionary(nhkDic);
			registerDictionary(nhkDict);
		}else{
			nhkDict = null;
		}

		// Kanji词典不注册到词典列表
		Kanjidic2Dictionary kanjiDic = new Kanjidic2Dictionary(kanjiDicFile, false, DictionaryKind.Jpict, false);
		// Kanji is kept out of the map, so it never appears in the selection scan. When the file
		// is not searchable, kanjiDict is left unchanged, which is null on a first load.
		if(kanjiDic.getSearchable()){
			kanjiDict = new DictionaryManager(context.getResources().getString(R.string.DictType_Kanji));
			kanjiDict.addDictionary(kanjiDic);
		}
		
		// 倍次朗
		beiCiDict = new DictionaryManager(context.getResources().getString(R.string.DictType_BeiCiLang));
		// The BeiCiLang manager is always registered, but it holds a dictionary only when that one
		// is searchable; otherwise it is registered empty.
		CtransDictionary beiCiDic = new CtransDictionary(context.getResources().getString(R.string.DictType_BeiCiLang), false);
		if(beiCiDic.getSearchable()){
			beiCiDict.addDictionary(beiCiDic);
		}
		registerDictionary(beiCiDict);
	}
	
	/**
	 * 保存最后一个词典
	 * */
	public static void saveLastDictionary(Context context) {
		// commit writes the preference synchronously before returning.
		SharedPreferences lastdataPrefs = context.getSharedPreferences("lastdata",MODE_PRIVATE);
		SharedPreferences.Editor dataPrefsEditor = lastdataPrefs.edit();
		dataPrefsEditor.putString("SelDictionaryManager", selectedDictionary.getName());
		dataPrefsEditor.commit();
	}
	
	/**
	 * 加载上次选择的词典；如不存在，则加载第一个可用词典。
	 * 
	 * @param context
	 *            Root context
	 * */
	public static void restoreLastDictionary(Context context) {
		SharedPreferences lastdataPrefs = context.getSharedPreferences("lastdata", MODE_PRIVATE);
		
		String lastSelectedDictionaryName = lastdataPrefs.getString("SelDictionaryManager", "");

		selectedDictionary = null;
		if (dictionaries.containsKey(lastSelectedDictionaryName)) {
			selectedDictionary = dictionaries
					.get(lastSelectedDictionaryName);
		}

		// Example: if the saved name is "JJ" but JJ has no active dictionary, the scan starts at
		// JC and picks the first manager with countActive above zero, then saves it. A saved
		// choice that is still active is kept, and nothing is written.
		if (selectedDictionary == null || selectedDictionary.countActive() <= 0) {
			for (String key : dictionaries.keySet()) {
				if (dictionaries.get(key).countActive() > 0) {
					selectedDictionary = dictionaries.get(key);
					break;
				}
			}

			//保存选择的词典
			if (selectedDictionary != null  && selectedDictionary.countActive() > 0) {
					saveLastDictionary(context);
					return;
			}else{
				selectedDictionary = null;
				return; //没有可用的词典
			}
		}
	}

	/** Readies playback outside initApp: sets appContext and creates the media player if missing. */
	public static void init(Context context) {
		// The application context is stored, not the caller's, so the static field does not hold
		// on to an activity.
		appContext = context.getApplicationContext();
		// The player is created only if missing, so calling this after initApp keeps the player
		// initApp made.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
	}

	/** Releases the media player and closes the database before the process ends. */
	public static void onExit(Context context) {
		// After this, isDatabaseNull returns true, so the next TabMain start loads everything
		// again.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (database != null) {
			database.close();
			database = null;
		}
	}

	/** 获取配置项的 SharedPreferences */
	public static SharedPreferences getConfigPrefs(Context context) {
		return context.getSharedPreferences("ConfigMain", MODE_PRIVATE);
	}
	
	
	/** 初始化辞書のソースを読み込む */
	public static void initApp(Context context) throws IOException {
		// 读取配置文件设置
		AppConfig.loadSettings(context);

		updateNotification(context);

		// initApp always assigns a fresh player here, whether or not init already made one.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// DictDatabaseHelper is given the application context and the path mbDictDbFile, and the
		// writable handle is kept for the whole process.
		database = new DictDatabaseHelper(context.getApplicationContext(), mbDictDbFile).getWritableDatabase();


		// 載入對應表
		ChineseConverter.loadCharacterTable(context, characterFile);

		// 載入各辞書
		loadDictionaries(context);

		// 载入上次选择的词典
		restoreLastDictionary(context);

		// Read after the dictionaries are loaded; it is only a template text held in memory.
		meaningHtml = FileUtils.readAssetText(context, "meaningtemp.html");

		// Lookup gets the NHK manager, which is null when the accent file was not searchable.
		Lookup.dictionary = nhkDict;
		Lookup.wavResolver = new WavResolver(englishAccentDir);
		
	}
	
	/**
	 * 更新或创建通知图标
	 * */
	public static void updateNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		// The notification uses id 1, the same id that the else branch and cancelNotification
		// cancel.
		if (AppConfig.showNotificationIcon == true) {
			Notification notification = new Notification(R.drawable.icon, "",
					System.currentTimeMillis());

			Intent intent = new Intent(context, FrmNotifaction.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// FLAG_ONGOING_EVENT keeps the icon in place until it is cancelled by code, not swiped
			// away.
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					intent, 0);

			notification.setLatestEventInfo(context,
					context.getResources().getString(R.string.app_name),
					context.getResources().getString(R.string.QuickSearch),
					contentIntent);
			// Posting again with id 1 replaces the existing notification instead of adding a
			// second one.
			notificationManager.notify(1, notification);
		} else {
			notificationManager.cancel(1);
		}
	}
	
	/**
	 * Removes the notification posted under id 1 by updateNotification.
	 */
	public static void cancelNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(1);
	}
	
	public static String getClipboardText(Context context) {
		ClipboardManager clip = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null when the clipboard holds no text, so callers must check for it.
		if (clip.hasText()) {
			return clip.getText().toString();
		} else {
			return null;
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here so appContext exists before initApp or init runs; the crash handler is
		// installed right after.
		appContext = getApplicationContext();

		CrashLogHandler crashHandler = CrashLogHandler.getInstance();
        // 注册crashHandler
        crashHandler.install();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
