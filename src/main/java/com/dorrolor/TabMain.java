/*
 * Hosts the five-tab main screen: a TabHost whose tabs are the search, meaning, history, word book
 * and translate activities, with a radio group shown as the tab bar. On create, if the shared
 * database is not yet open, a DictLoader runs on a background thread and is given this activity's
 * handler, and the radio group stays hidden. Otherwise initTabs runs at once, showing the group
 * and adding the tabs. selectTab only checks the matching radio button, and the listener set on
 * the group receives that change. A dim wake lock is held between resume and pause when
 * keepScreenOn is set.
 */
package com.dorrolor;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

public class TabMain extends TabActivity {
	TabHost tabHost;
	private RadioButton rbtn1;
	private RadioButton rbtn2;
	private RadioButton rbtn3;
	private RadioButton rbtn4;
	private RadioButton rbtn5;
	private RadioGroup rgp;

	PowerManager.WakeLock wakeLock;

	/**
	 * Built with this activity and passed to the DictLoader on the loading path.
	 */
	private final Handler handler = new TabMainHandler(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling requestWindowFeature after setContentView makes Android throw, so the order is
		// fixed.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏,要在下面这句前面
		setContentView(R.layout.tabmain);
		// 设置软盘默认状态
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		rgp = (RadioGroup) findViewById(R.id.tabradiogroup);
		rbtn1 = (RadioButton) findViewById(R.id.rbtn1);
		rbtn2 = (RadioButton) findViewById(R.id.rbtn2);
		rbtn3 = (RadioButton) findViewById(R.id.rbtn3);
		rbtn4 = (RadioButton) findViewById(R.id.rbtn4);
		rbtn5 = (RadioButton) findViewById(R.id.rbtn5);

		// 加载完成前隐藏Tab按钮
		rgp.setVisibility(View.GONE);
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new TabMainTabChangeListener(this));

		rgp.setOnCheckedChangeListener(new TabMainCheckedChangeListener(this));

		// A null database means initApp has not run in this process, so loading must come before
		// any tab is built.
		if (MyApp.isDatabaseNull()) { // 如果数据库实例为空,就加载数据库
			DictLoader dictLoader = new DictLoader(TabMain.this);
			dictLoader.handler = handler;
			Thread loadThread = new Thread(dictLoader, "loading");
			// One step below normal priority, so loading yields to the UI thread.
			loadThread.setPriority(Thread.NORM_PRIORITY - 1);
			loadThread.start();
		} else { // 不用加载数据库
			// The database is already open, so the dictionaries are loaded and the tabs can be
			// built right away.
			initTabs();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 设置屏幕常亮为(1)
		if (AppConfig.keepScreenOn && wakeLock == null) {
			// The null check stops a second lock on repeated resumes; the class's canonical name
			// is the lock tag.
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 设置屏幕常亮为(2)
		if (wakeLock != null && wakeLock.isHeld()) {
			// Set to null so the next onResume may acquire a new lock.
			wakeLock.release();
			wakeLock = null;
		}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 首次按下返回键时拦截，重复按键交给父类处理
			if (event.getRepeatCount() == 0) {
				// The first back press is swallowed and does nothing, so back does not close the
				// screen. A held key, with repeat count above zero, falls through to the default
				// case.
				consumed = true;
				break;
			}
		default:
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	/**
	 * Each tag is both the tab tag and its indicator text, and it must match a string in
	 * selectTab, e.g. "tp_imi" maps to rbtn2.
	 */
	final void initTabs() {
		FrameLayout tabcontent = (FrameLayout)findViewById(android.R.id.tabcontent);
		
		rgp.setVisibility(View.VISIBLE);
		// The tab content area is painted white.
		tabcontent.setBackgroundColor(getResources().getColor(R.color.white));

		TabSpec ts1 = tabHost.newTabSpec("tp_search");
		ts1.setIndicator("tp_search");
		Intent i1 = new Intent(this, TpSearch.class);
		ts1.setContent(i1);
		tabHost.addTab(ts1);

		TabSpec ts2 = tabHost.newTabSpec("tp_imi");
		ts2.setIndicator("tp_imi");
		Intent i2 = new Intent(this, TpMeaning.class);
		ts2.setContent(i2);
		tabHost.addTab(ts2);

		TabSpec ts3 = tabHost.newTabSpec("tp_history");
		ts3.setIndicator("tp_history");
		Intent i3 = new Intent(this, TpHistory.class);
		ts3.setContent(i3);
		tabHost.addTab(ts3);

		TabSpec ts4 = tabHost.newTabSpec("tp_wordbook");
		ts4.setIndicator("tp_wordbook");

		Intent i4 = new Intent(this, TpWordBook.class);
		ts4.setContent(i4);
		tabHost.addTab(ts4);

		TabSpec ts5 = tabHost.newTabSpec("tp_translate");
		ts5.setIndicator("tp_translate");
		Intent i5 = new Intent(this, TpTranslate.class);
		ts5.setContent(i5);
		tabHost.addTab(ts5);

		// Checking the search button picks the first tab once all five exist.
		selectTab("tp_search");
	}

	/**
	 * An unknown tag matches no branch and changes nothing.
	 */
	public final void selectTab(String tag) {
		if (tag.equals("tp_search")) {
			rbtn1.setChecked(true);
		} else if (tag.equals("tp_imi")) {
			rbtn2.setChecked(true);
		} else if (tag.equals("tp_history")) {
			rbtn3.setChecked(true);
		} else if (tag.equals("tp_wordbook")) {
			rbtn4.setChecked(true);
		} else if (tag.equals("tp_translate")) {
			rbtn5.setChecked(true);
		}
	}
}
