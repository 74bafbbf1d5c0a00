/*
 * Configuration screen for a newly added widget. It reads the widget id from the launching intent,
 * fills the book spinner from the dictionary database and lets the user pick a background through
 * FrmSelectColor. On OK it writes background, book, class number and remembered filter under that
 * widget's preference keys. It then returns RESULT_OK with the id and broadcasts "RequestAfterCfg"
 * so MyWidgetProvider draws the widget. The result is set to RESULT_CANCELED first, so leaving any
 * other way tells the host the widget was not configured.
 */
package com.dorrolor.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dorrolor.MyApp;
import com.dorrolor.R;
import com.dorrolor.DictDatabaseHelper;
import com.dorrolor.data.Book;
import com.dorrolor.data.BookDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 新创建的便利贴设置界面
 * 
 */
public class MyWidgetCfg extends Activity implements View.OnClickListener {
	private final String TAG = "MyWidgetCfg";

	/**
	 * Must match the check in onActivityResult, or picked colors are ignored.
	 */
	private final int REQUEST_CODE = 101;
	private int widgetId;
	private Button bgButton, okButton, cancelButton;
	Spinner bookSpinner;
	Spinner classSpinner;
	RadioButton rememberedOkRadio;
	RadioButton rememberedNgRadio;
	RadioButton rememberedAllRadio;
	/**
	 * Saved as-is if the user never opens the color picker.
	 */
	private int bgId = R.drawable.stickynote_bg_1;

	/**
	 * 填充类型选择
	 * 
	 * @param classMax
	 */
	void fillClassSpinner(int classMax) {
		// Position 0 is always "-", meaning no class, and positions 1..classMax hold
		// "1".."classMax", so a position equals its class number; classMax 3 gives -,1,2,3, while
		// zero or a negative count gives only "-".
		if (classMax > 0) {
			List<String> list = new ArrayList<String>();
			list.add("-");

			for (int i = 1; i <= classMax; i++) {
				list.add(String.valueOf(i));
			}

			// 适配器
			ArrayAdapter<String> ClassAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, R.id.tvItemText, list);
			classSpinner.setAdapter(ClassAdapter);
		} else {
			List<String> list = new ArrayList<String>();
			list.add("-");

			ArrayAdapter<String> ClassAdapter = new ArrayAdapter<String>(this,
					R.layout.simple_spinner_item, R.id.tvItemText, list);
			classSpinner.setAdapter(ClassAdapter);
		}
	}

	// 接收选择颜色页面完成后传递过来的背景色
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only results from FrmSelectColor, started with REQUEST_CODE, are handled. On RESULT_OK
		// the chosen drawable replaces bgId, which the OK button saves in the settings.
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case RESULT_OK:
				bgId = data.getExtras().getInt("bgId");
				bgButton.setBackgroundResource(bgId);
				break;
			default:
				break;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			SharedPreferences prefs = MyWidgetProvider.getPrefs(this);
			// 书本和分类选择
			SpinnerItem bookItem = (SpinnerItem) bookSpinner.getSelectedItem();
			String chooseType = (String) classSpinner.getSelectedItem();
			// "-" or empty becomes "-1" so parseInt below always gets a number; -1 is the stored
			// value for no class.
			if (chooseType.equals("-") || chooseType.equals(""))
				chooseType = "-1";// 未选择分类

			// 保存设置并返回
			WidgetSettings cfg = new WidgetSettings();
			cfg.bgId = bgId;
			cfg.bookId = bookItem.getId();
			cfg.classNo = Integer.parseInt(chooseType);

			// The radio choice is stored as rememberedType: OK is 1, NG is 0, All is -1. It is
			// saved under the "_remeberedType" key.
			if (rememberedOkRadio.isChecked())
				cfg.rememberedType = 1;
			else if (rememberedNgRadio.isChecked())
				cfg.rememberedType = 0;
			else if (rememberedAllRadio.isChecked())
				cfg.rememberedType = -1;

			// Saving also resets this widget's curWordid to -1, so no earlier current word
			// survives reconfiguration.
			MyWidgetProvider.saveConfigToPrefs(prefs, widgetId, cfg);

			// 处理返回的Intent
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			// The host keeps the widget only when RESULT_OK comes back with EXTRA_APPWIDGET_ID.
			setResult(RESULT_OK, resultValue);

			// 送广播指定Provider刷新背景
			Intent i = new Intent(this, MyWidgetProvider.class);
			// Lets the broadcast reach the receiver even when the package is in the stopped state.
			i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// MyWidgetProvider.onReceive handles this action by reloading the saved settings,
			// binding the widget's buttons, drawing a random word and updating the widget.
			i.setAction("RequestAfterCfg");
			i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
			sendBroadcast(i);

			// 结束当前界面
			finish();

			break;
		case R.id.btnCancel:
			// 什么都不做直接返回，返回值为RESULT_CANCELED
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.ibtnbg:// 选择背景色
			Intent intent = new Intent();
			intent.setClass(this, FrmSelectColor.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_edit);

		// 返回结果时设定返回值为RESULT_CANCELED
		setResult(RESULT_CANCELED);
		Bundle extras = getIntent().getExtras();

		// 是否接收到了widget的ID
		if (extras != null) {
			// Without extras the field keeps 0, which equals INVALID_APPWIDGET_ID, so the check
			// below also catches a missing bundle.
			widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			// 没有接收到，直接结束设置界面
			finish();
		}

		// 取得Spinner并设置监听器
		bookSpinner = (Spinner) findViewById(R.id.cmbBookName);
		classSpinner = (Spinner) findViewById(R.id.cmbBookclass);
		bgButton = (Button) findViewById(R.id.ibtnbg);
		okButton = (Button) findViewById(R.id.btnOK);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		rememberedOkRadio = (RadioButton) findViewById(R.id.rbtnRememberedOK);
		rememberedNgRadio = (RadioButton) findViewById(R.id.rbtnRememberedNG);
		rememberedAllRadio = (RadioButton) findViewById(R.id.rbtnRememberedAll);
		bgButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		bgButton.setBackgroundResource(bgId);

		// 取得数据库中的所有书本
		DictDatabaseHelper helper = new DictDatabaseHelper(getApplicationContext(), MyApp.mbDictDbFile);
		// The database is opened only to read the book list and is closed right away; the spinner
		// then works from SpinnerItem copies.
		SQLiteDatabase db = helper.getWritableDatabase();
		BookDao dao = new BookDao();
		List<Book> list = dao.queryBooks(db);
		db.close();
		helper.close();

		// 设置书本Spinner的数据源
		List<SpinnerItem> bookList = new ArrayList<SpinnerItem>();
		for (Book b : list)
			bookList.add(new SpinnerItem(b.id, b.name, b.classMax));
		ArrayAdapter<SpinnerItem> bookAdapter = new ArrayAdapter<SpinnerItem>(
				this, R.layout.simple_spinner_item, R.id.tvItemText, bookList);

		bookSpinner.setAdapter(bookAdapter);
		// classSpinner gets no adapter in onCreate; its choices are set only through
		// fillClassSpinner.
		bookSpinner.setOnItemSelectedListener(new WidgetCfgSpinnerListener(this));
	}
}
