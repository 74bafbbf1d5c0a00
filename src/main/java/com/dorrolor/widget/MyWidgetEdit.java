/*
 * Settings screen opened from an existing widget's settings button. It loads the widget's stored
 * WidgetSettings and preselects the remembered filter, background, book and class. The loaded
 * config object is the shared state: onActivityResult writes its bgId, and onClick writes book,
 * class and filter into it before saving through MyWidgetProvider.saveConfig. It then broadcasts
 * "RequestAfterCfg" so the provider redraws the widget. If the widget has no stored settings the
 * screen closes at once.
 */
package com.dorrolor.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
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
 * 设置便利贴界面
 * 
 */
public class MyWidgetEdit extends Activity implements View.OnClickListener {
	private final String TAG = "MyWidgetEdit";

	private final int REQUEST_CODE = 101;

	private int widgetId;
	private Button bgButton, okButton, cancelButton;
	Spinner bookSpinner;
	private Spinner classSpinner;
	RadioButton rememberedOkRadio;
	RadioButton rememberedNgRadio;
	RadioButton rememberedAllRadio;
	/**
	 * Set in onCreate from preferences; onActivityResult and onClick write into this object rather
	 * than into fresh settings.
	 */
	private WidgetSettings config = null;

	int spinnerInitEvents = 1;
	int spinnerInitCount = 0;

	/**
	 * 填充类型选择
	 * 
	 * @param classMax
	 */
	final void fillClassSpinner(int classMax) {
		// Position i holds class i and 0 holds "-", so a stored class number can be selected by
		// position; the spinner is enabled only when the book has at least one class, otherwise it
		// shows just "-" and is disabled.
		if (classMax > 0) {
			classSpinner.setEnabled(true);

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
			List<String> list = new ArrayList<>();
			list.add("-");

			ArrayAdapter<String> ClassAdapter = new ArrayAdapter<>(this,
					R.layout.simple_spinner_item, R.id.tvItemText, list);
			classSpinner.setAdapter(ClassAdapter);
			classSpinner.setEnabled(false);
		}
	}

	// 接收选择颜色页面完成后传递过来的背景色
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == REQUEST_CODE) {
			switch (resultCode) {
			case RESULT_OK:
				Bundle bundle = data.getExtras();
				// The new background lives only in config until OK saves it; Cancel drops it.
				config.bgId = bundle.getInt("bgId");
				bgButton.setBackgroundResource(config.bgId);
				break;

			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// 书本和分类选择
			SpinnerItem bookItem = (SpinnerItem) bookSpinner.getSelectedItem();
			String chooseType = (String) classSpinner.getSelectedItem();
			// "-" or empty maps to -1, the stored value for no class, so parseInt always gets a
			// number.
			if (chooseType.equals("-") || chooseType.equals(""))
				chooseType = "-1";// 未选择分类

			config.bookId = bookItem.getId();
			config.classNo = Integer.parseInt(chooseType);

			if (rememberedOkRadio.isChecked())
				config.rememberedType = 1;
			else if (rememberedNgRadio.isChecked())
				config.rememberedType = 0;
			else if (rememberedAllRadio.isChecked())
				config.rememberedType = -1;

			// saveConfig also resets curWordid to -1, so the detail screen closes until the
			// provider draws and records a new word.
			MyWidgetProvider.saveConfig(this, widgetId, config);

			// 送广播指定Provider刷新背景
			Intent i = new Intent(this, MyWidgetProvider.class);
			// Lets the broadcast reach the receiver even when the package is in the stopped state.
			i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			// MyWidgetProvider.onReceive reacts by redrawing the widget with the new background
			// and a new random word.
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

		// 从配置文件中读取数据：
		config = MyWidgetProvider.loadConfig(this, widgetId);
		// loadConfig returns null when the widget has no "_bgid" key, such as after onDeleted
		// removed its settings.
		if (config == null) {
			finish();
			return;
		}

		// radiobutton反应配置文件
		if (config.rememberedType == 1)
			rememberedOkRadio.setChecked(true);
		else if (config.rememberedType == 0)
			rememberedNgRadio.setChecked(true);
		else if (config.rememberedType == -1)
			rememberedAllRadio.setChecked(true);

		bgButton.setBackgroundResource(config.bgId);

		// 取得数据库中的所有书本
		DictDatabaseHelper helper = new DictDatabaseHelper(getApplicationContext(), MyApp.mbDictDbFile);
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

		// 设定书名Spinner控件上的默认选择
		int selectClassCount = -1;
		for (int i = 0; i < bookAdapter.getCount(); i++) {
			SpinnerItem t = bookAdapter.getItem(i);
			if (t.getId() == config.bookId) {
				bookSpinner.setSelection(i);
				selectClassCount = t.getClassCount();
				break;
			}
		}

		// 填充类型选择
		this.fillClassSpinner(selectClassCount);

		// 默认选择分类
		if (config.classNo > 0)
			classSpinner.setSelection(config.classNo);

		// Set only after the adapter and the preselections above are in place.
		bookSpinner.setOnItemSelectedListener(new WidgetEditSpinnerListener(this));
	}
}
