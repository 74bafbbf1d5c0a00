/*
 * Shows the meaning of one word at a time inside a tab of TabMain, taking each entry from the
 * adapter of a ListView handed over through setWordList. showItem is the single path for every
 * move: it resolves the item, calls postProcess on its dictionary, and then either loads the
 * entry's URL for WebWiki entries or renders the item's formatted HTML in the WebView.
 * currentIndex and currentItem are the shared state behind the previous/next buttons and the
 * options menu. The menu plays audio, opens the kanji screen, saves to the wordbook, shares the
 * text or asks to exit. The back key switches the parent to the search tab.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.utility.StringUtils;
import com.dorrolor.data.WordDao;
import com.dorrolor.dict.DictType;
import com.dorrolor.dict.PlainEntry;
import com.dorrolor.dict.WordItem;

public class TpMeaning extends Activity implements View.OnClickListener {

	private WebView wvMeaning;
	Button btnPre;
	Button btnNext;
	ProgressBar progressBar;
	Button btnZoomMinus;
	Button btnZoomPlus;
	GestureDetector gestureDetector;
	private ListView wordList = null;
	private WordItem currentItem = null;
	/**
	 * -1 means no item shown yet, so moveToNext from here shows position 0.
	 */
	private int currentIndex = -1;
	private final String tempAudioPath = MyApp.tmpDir + "tpmeaningtemp.wav";
	private final int shortDelay = 900;
	final int longDelay = 2500;

	/**
	 * The listeners, runnable and handler below are helper objects that keep a reference to this
	 * activity.
	 */
	private WebChromeClient progressClient = new MeaningChromeClient(this);

	public View.OnKeyListener keyListener = new MeaningKeyListener(this);

	private View.OnTouchListener touchListener = new MeaningTouchListener(this);

	Runnable delayedTask = new MeaningHideControlsRunnable(this);

	final Handler uiHandler = new MeaningHandler(this);

	final void moveToPrevious() {
		showItem(this.currentIndex - 1);
	}

	/**
	 * With 5 items at index 4, next asks for 5, which only shows the "already last" toast and
	 * leaves currentIndex at 4; index 0 and previous gives -1 and the "already first" toast.
	 */
	private void showItem(int position) {
		if (wordList == null || wordList.getCount() == 0) {
			return;
		}
		if (position == wordList.getCount()) {
			Toast.makeText(this, R.string.isAlreadyLast, Toast.LENGTH_LONG)
					.show();
		} else if (position == -1) {
			Toast.makeText(this, R.string.isAlreadyFirst, Toast.LENGTH_LONG)
					.show();
		} else {
			// Values further out of range, such as 7 or -3 with 5 items, fall back to the first
			// item.
			if (position > wordList.getCount()) {
				position = 0;
			} else if (position < -1) {
				position = 0;
			}
			// Next is disabled on the last item and previous on the first, so the buttons cannot
			// reach the toast cases above.
			btnNext.setEnabled(!(position == wordList.getCount() - 1));
			btnPre.setEnabled(!(position == 0));
			this.currentIndex = position;

			// Any exception while fetching, processing or rendering the item is printed and
			// swallowed, so navigation never crashes the activity.
			try {
				WordItem item = (WordItem) wordList.getAdapter().getItem(
						position);
				item.getDictionary().postProcess(item);

				// WebWiki entries hold a URL in url, so the page is fetched and the
				// progress bar is shown. Other dictionaries render local HTML at once.
				if (item.getDictionary().getEngine() == DictType.WebWiki) {
					// Assumes every WebWiki entry is a PlainEntry.
					String link = ((PlainEntry) item).url;
					wvMeaning.loadUrl(link);
					setLoading(true);
				} else {
					setLoading(false);
					String txt = item.format(MyApp.meaningHtml);
					wvMeaning.loadDataWithBaseURL(null, txt, "text/html",
							"UTF-8", null);
				}
				// Resets the scroll so each new entry starts at its top rather than at the
				// previous entry's offset.
				wvMeaning.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				wvMeaning.scrollTo(0, 0);
				this.currentItem = item;
				// Hides the soft keyboard, using the window token of the view that currently has
				// focus.
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(), 0);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The chrome client is attached only while a remote page loads, so progress updates reach the
	 * bar then and stop for local HTML.
	 */
	void setLoading(Boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
			wvMeaning.setWebChromeClient(progressClient);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			wvMeaning.setWebChromeClient(null);
		}
	}

	final void moveToNext() {
		showItem(this.currentIndex + 1);
	}

	/**
	 * Until this is called, wordList is null and showItem returns at once, so buttons and
	 * navigation do nothing.
	 */
	public final void setWordList(ListView pList, int position) {
		this.wordList = pList;
		showItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPre:
			moveToPrevious();
			break;
		case R.id.btnNext:
			moveToNext();
			break;
		case R.id.btnZoomMinus:
			wvMeaning.zoomOut();
			break;
		case R.id.btnZoomPlus:
			wvMeaning.zoomIn();
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tp_imi);
		wvMeaning = (WebView) findViewById(R.id.wvMeaning);
		btnPre = (Button) findViewById(R.id.btnPre);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnZoomMinus = (Button) findViewById(R.id.btnZoomMinus);
		btnZoomPlus = (Button) findViewById(R.id.btnZoomPlus);
		// All four buttons start invisible.
		btnNext.setVisibility(View.INVISIBLE);
		btnPre.setVisibility(View.INVISIBLE);
		btnZoomPlus.setVisibility(View.INVISIBLE);
		btnZoomMinus.setVisibility(View.INVISIBLE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setIndeterminate(false);
		// A maximum of 100 matches the 0 to 100 scale of WebView page progress.
		progressBar.setMax(100);

		gestureDetector = new GestureDetector(new MeaningGestureListener(this));

		wvMeaning.setLongClickable(true);
		wvMeaning.setClickable(true);
		wvMeaning.setFocusable(true);
		WebSettings settings = wvMeaning.getSettings();
		settings.setJavaScriptEnabled(true);
		// With caching off, every WebWiki page is fetched again on each visit.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		wvMeaning.setOnTouchListener(this.touchListener);
		wvMeaning.setWebViewClient(new MeaningWebViewClient(this));

		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnZoomMinus.setOnClickListener(this);
		btnZoomPlus.setOnClickListener(this);
	}

	@Override
	// 创建菜单（载入菜单资源）
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_meaning, menu);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Same exit confirmation as TpSearch's, for this tab's miExit.
		if (id != R.id.miExit) return null;
		return new AlertDialog.Builder(this).setTitle(R.string.exit).setMessage(R.string.exitConfirmInfo).setCancelable(true)
				.setPositiveButton(R.string.dialogYes, new SearchExitListener(this)).setNegativeButton(R.string.dialogNo, null).create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A held back key (repeat count above 0) skips this branch and falls through to
			// default, so only the first press switches to the search tab.
			if (event.getRepeatCount() == 0) {
				TabMain tabMain = ((TabMain) this.getParent());
				tabMain.selectTab("tp_search");
				handled = true;
				break;
			}
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return (handled);
	}

	@Override
	// 菜单项被选择事件
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.miExit:
			this.showDialog(R.id.miExit);
			break;
		case R.id.miPlayAudio:
			if (this.currentItem != null) {
				String name = this.currentItem.getWord();
				String phonic = this.currentItem.getReading();
				// MyApp is initialised before Lookup runs; the audio goes to the fixed temporary
				// wav path, which is reused on every play.
				MyApp.init(this);
				LookupResult result = Lookup.lookup(name, phonic, MyApp.isJpSpeakerOn(this), this.tempAudioPath);
				if (result.success == false) {
					Toast.makeText(this, R.string.CanNotPlaySound, Toast.LENGTH_SHORT).show();
				} else if (!StringUtils.isEmpty(result.accent)) {
					Toast.makeText(this, result.accent, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.miJpReading:
			if (this.currentItem != null) {
				String text = this.currentItem.getWord();
				// An entry with no written form falls back to its reading.
				if (StringUtils.isEmpty(text)) {
					text = this.currentItem.getReading();
				}
				List<String> lst = new ArrayList<String>();
				String ch = "";
				// Collects distinct kanji in order of first appearance, so "日本日記" becomes "日本記"
				// before it is passed to FrmKanji as kanjiStr.
				for (int i = 0; i < text.length(); i++) {
					if (StringUtils.isKanji(text.charAt(i))) {
						ch = String.valueOf(text.charAt(i));
						if (!lst.contains(ch)) {
							lst.add(ch);
						}
					}
				}
				ch = "";
				for (String c : lst) {
					ch = ch + c;
				}
				if (StringUtils.isEmpty(ch))
					Toast.makeText(this, R.string.notFoundKanji, Toast.LENGTH_SHORT).show();
				else {
					Intent intent = new Intent();
					intent.setClass(this, FrmKanji.class);
					intent.putExtra("kanjiStr", ch);
					startActivity(intent);
				}
			}
			break;
		case R.id.miAddtoWordbook:
			if (this.currentItem != null) {
				WordItem word = this.currentItem;
				try {
					// The item is post-processed again before saving; if that fails, nothing is
					// saved and the handler returns false.
					word.getDictionary().postProcess(word);
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
				WordDao wordDao = new WordDao();
				wordDao.addWordFromTranslation(this, MyApp.database, word);
				// The wordbook tab is refreshed only if its activity has already been created.
				TpWordBook wordbook = (TpWordBook) ((TabMain) this.getParent()).getLocalActivityManager().getActivity(
						"tp_wordbook");
				if (wordbook != null) {
					wordbook.refreshWordsIfNeeded();
				}
			}
			break;
		case R.id.miShared:
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			// Strips the HTML so that only plain text is shared.
			String content = Html.fromHtml(this.currentItem.getFullText()).toString();
			send.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(send, this.getString(R.string.ShareWord)));
		}
		// Every branch ends by returning false.
		return false;

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// While no item has been shown, returning false keeps the menu from opening; WebWiki
		// entries also hide "add to wordbook".
		if (this.currentItem != null) {
			if (this.currentItem.getDictionary().getEngine() == DictType.WebWiki) {
				if (menu.findItem(R.id.miAddtoWordbook) != null)
					menu.findItem(R.id.miAddtoWordbook).setVisible(false);
			} else {
				if (menu.findItem(R.id.miAddtoWordbook) != null)
					menu.findItem(R.id.miAddtoWordbook).setVisible(true);
			}

			return true;
		} else
			return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

}
