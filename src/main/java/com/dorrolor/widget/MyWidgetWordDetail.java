/*
 * Activity opened by tapping the widget's word. It reads the widget's settings, looks up the word
 * stored as curWordid and shows it on the widget's background, with a star checkbox set from the
 * word's remembered flag. The next button draws another random word with the same book, class and
 * filter. Its id goes only into the in-memory config and the checkbox tag, so the checkbox tag
 * always holds the shown word's id. The screen finishes on stop.
 */
package com.dorrolor.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrolor.MyApp;
import com.dorrolor.R;
import com.dorrolor.DictDatabaseHelper;
import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 便利贴单词详细界面
 * 
 */
public class MyWidgetWordDetail extends Activity implements View.OnClickListener {
	private final String TAG = "MyWidgetWordDetail";

	private int widgetId;
	private RelativeLayout rootLayout;
	private CheckBox starCheckBox;
	private TextView wordView;
	private ImageButton nextButton;
	private WidgetSettings config = null;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// The new word id is kept only in memory; preferences and the widget keep their own
			// current word.
			WidgetSettings cfg = config;
			DictDatabaseHelper helper = new DictDatabaseHelper(
					getApplicationContext(), MyApp.mbDictDbFile);
			SQLiteDatabase db = helper.getWritableDatabase();
			WordEntry w = WordDao.findRandomWord(db, cfg.bookId, cfg.classNo,
					cfg.rememberedType);
			db.close();
			helper.close();
			// With no match the previous word stays on screen.
			if (w == null) {
				Toast.makeText(this, "no word", Toast.LENGTH_LONG).show();
				return;
			}

			wordView.setText(w.toDisplayString());
			config.curWordId = w.id;
			starCheckBox.setChecked(w.isRemembered);
			starCheckBox.setTag(config.curWordId);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_worddetail);

		// 获取保存的设置
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			setResult(RESULT_CANCELED);
			finish();
		}

		SharedPreferences prefs = MyWidgetProvider.getPrefs(this);
		config = MyWidgetProvider.loadConfigFromPrefs(prefs, widgetId);
		// curWordId -1 means the widget has no current word, because none was found or saving
		// settings reset it.
		if (config == null || config.curWordId == -1) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		long wordId = config.curWordId;

		DictDatabaseHelper helper = new DictDatabaseHelper(
				getApplicationContext(), MyApp.mbDictDbFile);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Joins Words to Book on Words.BookID = Book._id and keeps the row whose Words._id equals
		// the one bound parameter, so a word whose book is gone yields no row.
		String sql = String.format(
				"select [%1$s].* from [%1$s],[%2$s] where"
						+ " [%1$s].%3$s=[%2$s].%4$s and [%1$s].%5$s=@WordID",
				"Words", "Book",
				"BookID", "_id", "_id");

		List<WordEntry> list = new ArrayList<WordEntry>();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(wordId) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				WordEntry entry = WordEntry.fromCursor(cursor);
				list.add(entry);
			}
			cursor.close();
		}

		WordEntry w = null;
		// Only the first row is used.
		if (list.size() > 0) {
			w = list.get(0);
		}
		db.close();
		helper.close();

		if (w == null) {
			Toast.makeText(this, "no word", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		rootLayout = (RelativeLayout) findViewById(R.id.conBg);

		nextButton = (ImageButton) findViewById(R.id.btnNext);
		starCheckBox = (CheckBox) findViewById(R.id.cbxStar);
		wordView = (TextView) findViewById(R.id.txtWord);

		wordView.setText(w.toDisplayString());
		rootLayout.setBackgroundResource(config.bgId);

		nextButton.setOnClickListener(this);

		starCheckBox.setChecked(w.isRemembered);
		// The tag carries the id of the word on screen for the checkbox's click listener.
		starCheckBox.setTag(config.curWordId);
		starCheckBox.setOnClickListener(new WordDetailCheckListener(
				MyWidgetWordDetail.this));
	}

	@Override
	protected void onStop() {
		// Leaving the screen closes it, so each open reloads the widget's current word from
		// preferences.
		super.onStop();
		finish();
	}
}
