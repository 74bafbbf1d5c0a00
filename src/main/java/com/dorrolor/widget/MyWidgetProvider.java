/*
 * Drives the word widget. It stores each widget's settings in the "ConfigWidget" preferences under
 * keys prefixed with the widget id. It picks a random dictionary word matching the stored book,
 * class and remembered filter and pushes it into the widget with click handlers bound. onUpdate,
 * the "RefreshWord" broadcast from the next button and the "RequestAfterCfg" broadcast from the
 * settings screens all run the same steps: bind intents, set background, load a word, record its
 * id as curWordid (-1 when none) and update the widget. MyWidgetWordDetail reads curWordid to show
 * that word.
 */
package com.dorrolor.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorrolor.MyApp;
import com.dorrolor.R;
import com.dorrolor.DictDatabaseHelper;
import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordEntry;

import java.util.Set;

/**
 * 处理便利贴widget显示和其他相关功能
 * 
 */
public class MyWidgetProvider extends AppWidgetProvider {
	/**
	 * Same preferences file that loadConfig and saveConfig open directly by name.
	 */
	public static SharedPreferences getPrefs(Context c) {
		return c.getSharedPreferences("ConfigWidget", Context.MODE_PRIVATE);
	}

	public static WidgetSettings loadConfig(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(
				"ConfigWidget",
				Context.MODE_PRIVATE);
		return loadConfigFromPrefs(prefs, appWidgetId);
	}

	public static WidgetSettings loadConfigFromPrefs(SharedPreferences prefs,
			int appWidgetId) {

		// Widget 42 uses "42_bgid", "42_bookid", "42_classno", "42_curWordid" and
		// "42_remeberedType".
		String prefix = String.valueOf(appWidgetId);

		// The "_bgid" key marks a configured widget; saveConfigToPrefs always writes it, and
		// onDeleted removes it.
		if (!prefs.contains(prefix + "_bgid"))
			return null;

		WidgetSettings cfg = new WidgetSettings();
		cfg.bgId = prefs.getInt(prefix + "_bgid",
				R.drawable.stickynote_bg_1);
		cfg.bookId = prefs.getLong(prefix + "_bookid", 1);
		cfg.classNo = prefs
				.getInt(prefix + "_classno", -1);
		cfg.curWordId = prefs.getLong(prefix + "_curWordid",
				-1);
		cfg.rememberedType = prefs.getInt(prefix
				+ "_remeberedType", -1);

		return cfg;
	}

	private static void saveCurWordId(Context c, int appWidgetId, long curId) {
		SharedPreferences prefs = MyWidgetProvider.getPrefs(c);
		String prefix = String.valueOf(appWidgetId);
		prefs.edit().putLong(prefix + "_curWordid", curId).commit();
	}

	/**
	 * Each PendingIntent uses the widget id as request code, so with FLAG_UPDATE_CURRENT one
	 * widget's intent does not overwrite another's extras, which are not part of PendingIntent
	 * matching.
	 */
	private static void bindActionIntents(Context context, int appWidgetId,
			RemoteViews views) {
		// display next random word
		Intent refreshIntent = new Intent(context, MyWidgetProvider.class);
		refreshIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		refreshIntent.setAction("RefreshWord");
		refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		PendingIntent next = PendingIntent.getBroadcast(context, appWidgetId,
				refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btnNext, next);

		// display word detail
		Intent detailIntent = new Intent(context, MyWidgetWordDetail.class);

		// Required because the activity is started from the widget host, not from an activity.
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		detailIntent.setAction("ShowDetail");
		detailIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		PendingIntent detail = PendingIntent.getActivity(context, appWidgetId,
				detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.txtWord, detail);

		// display setting
		Intent settingsIntent = new Intent(context, MyWidgetEdit.class);

		settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		settingsIntent.setAction("WidgetSettings");
		settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		PendingIntent settings = PendingIntent.getActivity(context,
				appWidgetId, settingsIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btnSetting, settings);
	}

	public static void saveConfig(Context context, int appWidgetId,
			WidgetSettings config) {
		SharedPreferences prefs = context.getSharedPreferences(
				"ConfigWidget",
				Context.MODE_PRIVATE);

		saveConfigToPrefs(prefs, appWidgetId, config);
	}

	public static void saveConfigToPrefs(SharedPreferences prefs,
			int appWidgetId, WidgetSettings config) {
		String prefix = String.valueOf(appWidgetId);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(prefix + "_bgid", config.bgId);
		edit.putLong(prefix + "_bookid", config.bookId);
		edit.putInt(prefix + "_classno",
				config.classNo);
		edit.putInt(prefix + "_remeberedType",
				config.rememberedType);
		// Saving settings drops the current word; the next draw records a new one.
		edit.putLong(prefix + "_curWordid", -1L);
		edit.commit();
	}

	/**
	 * Returns null when the widget has no settings, the database could not be opened or WordDao
	 * finds no matching word.
	 */
	private static WordEntry loadWord(Context context, int appWidgetId) {
		SharedPreferences prefs = MyWidgetProvider.getPrefs(context);
		WidgetSettings config = MyWidgetProvider.loadConfigFromPrefs(prefs,
				appWidgetId);

		if (config != null) {
			DictDatabaseHelper helper = new DictDatabaseHelper(
					context.getApplicationContext(), MyApp.mbDictDbFile);
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db != null) {
				WordEntry w = WordDao.findRandomWord(db, config.bookId, config.classNo,
						config.rememberedType);
				db.close();
				helper.close();

				return w;
			}
		}

		return null;
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Removing all five keys makes loadConfigFromPrefs return null for the id afterward.
		for (int appWidgetId : appWidgetIds) {
			Log.i("myLog", "this is [" + appWidgetId + "] onDelete!");
			SharedPreferences prefs = MyWidgetProvider.getPrefs(context);
			String prefix = String.valueOf(appWidgetId);
			SharedPreferences.Editor edit = prefs.edit();

			edit.remove(prefix + "_bgid");
			edit.remove(prefix + "_bookid");
			edit.remove(prefix + "_classno");
			edit.remove(prefix + "_curWordid");
			edit.remove(prefix + "_remeberedType");
			edit.commit();
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Set<String> keySet = bundle.keySet();
			for (String key : keySet) {
				String value = bundle.get(key).toString();
			}
		}

		if ("RefreshWord".equals(intent.getAction())) {
			// 刷新单词
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			// Falls back to -1 when the broadcast carries no widget id.
			int appWidgetId = intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					-1);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_wordlist);
			// updateAppWidget replaces the whole widget, so the click intents and background are
			// bound again along with the new word.
			bindActionIntents(context, appWidgetId, views);
			views.setImageViewResource(R.id.imgbg, MyWidgetProvider.loadConfig(context, appWidgetId).bgId);
			// When no word matches, -1 is stored so the detail screen closes instead of showing an
			// older word.
			WordEntry entry = loadWord(context, appWidgetId);
			if (entry == null) {
				saveCurWordId(context, appWidgetId, -1L);
				
				views.setTextViewText(R.id.txtWord, "NO WORD");
			} else {
				saveCurWordId(context, appWidgetId, entry.id);
				views.setTextViewText(R.id.txtWord, entry.toDisplayString());
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
		} else if ("RequestAfterCfg".equals(intent
				.getAction())) {
			// 配置完后刷新背景颜色
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int appWidgetId = intent.getExtras().getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					-1);
			SharedPreferences prefs = MyWidgetProvider.getPrefs(context);
			WidgetSettings cfg = MyWidgetProvider.loadConfigFromPrefs(prefs,
					appWidgetId);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_wordlist);
			bindActionIntents(context, appWidgetId, views);
			views.setImageViewResource(R.id.imgbg, cfg.bgId);
			WordEntry entry = loadWord(context, appWidgetId);
			if (entry == null) {
				saveCurWordId(context, appWidgetId, -1L);
				
				views.setTextViewText(R.id.txtWord, "NO WORD");
			} else {
				saveCurWordId(context, appWidgetId, entry.id);
				views.setTextViewText(R.id.txtWord, entry.toDisplayString());
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
		} else {
			// Standard widget broadcasts go to the base class, which dispatches them to onUpdate,
			// onDeleted, onEnabled or onDisabled.
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		SharedPreferences prefs = MyWidgetProvider.getPrefs(context);

		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			WidgetSettings cfg = MyWidgetProvider.loadConfigFromPrefs(prefs,
					appWidgetId);
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_wordlist);

			// Widgets without saved settings are skipped here; they are first drawn by the
			// "RequestAfterCfg" broadcast after configuration.
			if (cfg != null) {
				bindActionIntents(context, appWidgetId, views);
				views.setImageViewResource(R.id.imgbg, cfg.bgId);
				WordEntry entry = loadWord(context, appWidgetId);
				if (entry == null) {
					saveCurWordId(context, appWidgetId, -1L);
					
					views.setTextViewText(R.id.txtWord, "NO WORD");
				} else {
					saveCurWordId(context, appWidgetId, entry.id);
					views.setTextViewText(R.id.txtWord, entry.toDisplayString());
				}

				// 指示appWidgetManager实例更新widget
				appWidgetManager.updateAppWidget(appWidgetId, views);
			}
		}
	}
}
