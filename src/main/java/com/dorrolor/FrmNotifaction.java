/*
 * Runs a dictionary lookup screen that pairs a keyword box with a result list and a WebView that
 * shows the meaning of the chosen entry. A search starts from the search button, or on resume from
 * the clipboard text; NotificationSearchTask then runs it away from the UI thread. searchWords
 * picks the DictionaryManager call from searchMode. The list and the meaning panel take turns on
 * screen through setListVisible, and currentPosition tracks which entry showItem last displayed,
 * so previous and next move relative to it. When the database is not yet loaded, onCreate starts
 * DictLoader on its own thread and gives it the shared handler; onResume skips the clipboard
 * search while that thread is alive.
 */
package com.dorrolor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.utility.StringUtils;
import com.dorrolor.dict.DictType;
import com.dorrolor.dict.DictionaryManager;
import com.dorrolor.dict.PlainEntry;
import com.dorrolor.dict.SearchMode;
import com.dorrolor.dict.WordItem;

import java.util.List;

@SuppressWarnings("rawtypes")
public class FrmNotifaction extends Activity implements
		View.OnClickListener {

	/**
	 * Chooses which DictionaryManager search searchWords runs; both the constructor and onCreate
	 * set it to FrontMatchSearch.
	 */
	SearchMode searchMode;
	/**当前显示的词条项*/
	private int currentPosition;
	private final int shortDelayMs = 900;
	final int longDelayMs =  2500;
	
	/**
	 * Given to DictLoader as loader.handler in onCreate, so the loading thread reports back
	 * through it.
	 */
	final Handler handler = new NotificationHandler(this);
	Runnable pendingTask;
	public View.OnKeyListener keyListener = new NotificationKeyListener(this);
	private View.OnTouchListener touchListener = new SearchKeywordTouchListener(this);
	
	/*UI controls*/
	private ImageButton homeButton;
	ImageButton searchButton;
	EditText keywordInput; 
	/**
	 * Stays null until onCreate loads it and gives it bounds.
	 */
	Drawable deleteIcon=null;
	ListView resultList; 
	private RelativeLayout meaningLayout; 
	private WebView meaningView;
	Button prevButton;
	Button nextButton;
	Button zoomOutButton;
	Button zoomInButton;	
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	
	/**
	 * Set only when onCreate has to load the database; onResume checks it so it does not search
	 * while loading runs.
	 */
	private Thread loadingThread;//字典文件读取线程	

	/** 捕获手势事件 */
	GestureDetector gestureDetector;
	
	private WebChromeClient chromeClient = new NotificationChromeClient(this); 

	public FrmNotifaction() {
		// -1 means no entry is shown yet, so the first showNext moves to item 0.
		currentPosition = -1; 
		pendingTask = new HandlerMessageRunnable(this);
		searchMode = SearchMode.FrontMatchSearch;
	}

	final void restoreKeyword(){
		// Copies the clipboard text only when it is non-empty, so an empty clipboard leaves the
		// current keyword in place.
		final String key = MyApp.getClipboardText(this);
		if(!StringUtils.isEmpty(key))
	        keywordInput.setText(key);
	}

	/**
	 * 搜索指定关键字的单词
	 */
	@SuppressWarnings("unchecked")
	static List searchWords(String keyword, final DictionaryManager dictManager, final SearchMode searchMode){
	    // Returns null when there is no manager, no active dictionary or a blank keyword, or when
	    // the search throws; otherwise it returns the list from the chosen search.
	    List searchResult = null;
	    if(dictManager == null|| dictManager.countActive() == 0)
	        return searchResult;
		// The keyword is trimmed and lower-cased first, so " Run " is searched as "run".
		keyword = keyword.trim().toLowerCase();
		if(!keyword.equals("")){
			try {
				// Front-match calls searchFront and fuzzy calls searchContaining; any other mode
				// falls through to searchExact.
				if (searchMode == SearchMode.FrontMatchSearch) 
					searchResult = dictManager.searchFront(keyword);
				else if (searchMode == SearchMode.FuzzySearch) 
					searchResult = dictManager.searchContaining(keyword);
				else 
					searchResult = dictManager.searchExact(keyword);
			} catch (Exception e) {
				// The error is only logged, and searchResult is still null when returned.
				e.printStackTrace();
			}
		}
		return searchResult;
	}

	/**
	 * Does nothing without an active dictionary or with a blank keyword; the untrimmed text goes
	 * to NotificationSearchTask, which runs off the UI thread.
	 */
	final void startSearch(){
		if(MyApp.selectedDictionary== null || MyApp.selectedDictionary.countActive() == 0)
	        return;
		final String key = keywordInput.getText().toString();
		if(!key.trim().equals("")){
			new NotificationSearchTask(this).execute(key);
		}		
	} 

    /**
     * Positions -1 and getCount() are one step past either end: they only show a toast, and
     * currentPosition stays as it was. For example, with 5 results and entry 4 shown, showNext
     * asks for 5 and the user gets the "already last" toast.
     */
    private void showItem(final int position){
    	if(resultList == null || resultList.getCount() == 0) return;
    	//到达最后一个单词
		boolean atLastItem= (position == resultList.getCount()) ;
		boolean atFirstItem= (position == -1) ;
		if( atLastItem)
			Toast.makeText(this, R.string.isAlreadyLast, Toast.LENGTH_LONG).show();
		//到达第一个单词
		else if(atFirstItem)
			Toast.makeText(this, R.string.isAlreadyFirst, Toast.LENGTH_LONG).show();
		
		else {
			// With a single result, position 0 is both first and last, so both buttons are
			// disabled.
			boolean isLastItem= (position == resultList.getCount() -1) ;
			boolean isFirstItem= (position == 0) ;
			//最后一项,下一个按钮不可用
			nextButton.setEnabled(!isLastItem);
			//第一项,上一个按钮不可用
			prevButton.setEnabled(!isFirstItem);
			
			currentPosition = position;
			try {
	            WordItem item = (WordItem)resultList.getAdapter().getItem(position);
	            // postProcess runs on the item before any of its fields are read for display.
	            item.getDictionary().postProcess(item); 
	            // For web entries the url holds a URL that is loaded directly, with the
	            // progress bar shown; all other types are rendered from local HTML.
	            if(item.getDictionary().getEngine() == DictType.WebWiki){
	                meaningView.loadUrl(((PlainEntry)item).url);
	                // Loading a URL attaches chromeClient and shows the progress bar; the local
	                // HTML branch detaches it and hides the bar.
	                setLoadingState(true);
	            } else {
	                setLoadingState(false);
	                // The entry fills the shared MyApp.meaningHtml template. The result is loaded
	                // as UTF-8 HTML with no base URL.
	                String imiHtml = item.format(MyApp.meaningHtml);
	                meaningView.loadDataWithBaseURL(null, imiHtml, "text/html", "UTF-8", null);  
	            }
	            //设置webview显示滚动条样式
	            meaningView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	            // Each new entry starts at the top instead of keeping the scroll offset of the
	            // previous one.
	            meaningView.scrollTo(0, 0);
	            
	            // Hides the soft keyboard through the window token of the focused view once an
	            // entry is shown.
	            final InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 

			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

    /**更改加载状态*/
	void setLoadingState(final Boolean loading){
        if(loading) {
            progressBar.setVisibility(View.VISIBLE);
            meaningView.setWebChromeClient(chromeClient);
        }
        else{
            progressBar.setVisibility(View.INVISIBLE);
            meaningView.setWebChromeClient(null);            
        }
	}

	/**显示上一项搜索结果*/
	final void showPrevious(){
		showItem(currentPosition -1);	
	}

	/**显示下一项搜索结果*/
	final void showNext(){
		showItem(currentPosition +1);	
	}

	public final void selectItem(int position){
		showItem(position);
	}

	/**
	 * The list and the meaning panel never show together: one is VISIBLE and the other GONE.
	 */
	public final void setListVisible(final Boolean show){
		if(show){
			resultList.setVisibility(View.VISIBLE);
			meaningLayout.setVisibility(View.GONE);
		}
		else {
			resultList.setVisibility(View.GONE);
			meaningLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens TabMain and finishes this activity, so Back does not come back here.
		case R.id.btnHome:{
			Intent intent = new Intent();
			intent.setClass(this, TabMain.class);
			this.startActivity(intent);
			finish();
			break;					   
		}
	
		case R.id.btnSch:
			// Any exception from startSearch is caught here, and the click has no further effect.
			try {
				startSearch();
			} catch (Exception e) {
				e.getMessage();
			}
			break;
			
		case R.id.btnPre:
            showPrevious();
            break;

		case R.id.btnNext:
		    showNext();
		    break;
		    
        case R.id.btnZoomPlus:
            meaningView.zoomIn();
            break;

        case R.id.btnZoomMinus:
            meaningView.zoomOut();
            break;
		    
		default:
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate (Bundle savedInstanceState) {	       
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notifaction); 

		homeButton = (ImageButton)findViewById(R.id.btnHome);
		searchButton = (ImageButton)findViewById(R.id.btnSch);
		keywordInput = (EditText)findViewById(R.id.cmbSchKeyword);
		resultList = (ListView)findViewById(R.id.lbxKeyResultList); 
		meaningView = (WebView)findViewById(R.id.wvMeaning); 
		meaningLayout = (RelativeLayout)findViewById(R.id.llMeaning);
		prevButton = (Button)findViewById(R.id.btnPre);
		nextButton = (Button)findViewById(R.id.btnNext);
        zoomOutButton = (Button)findViewById(R.id.btnZoomMinus);
        zoomInButton = (Button)findViewById(R.id.btnZoomPlus);

		//上一个、下一个及缩放按钮初始不显示
		nextButton.setVisibility(View.INVISIBLE);
		prevButton.setVisibility(View.INVISIBLE);
		zoomInButton.setVisibility(View.INVISIBLE);
		zoomOutButton.setVisibility(View.INVISIBLE);

		deleteIcon = getResources().getDrawable(R.drawable.delete);
		// Drawables need bounds before they can be drawn; here they match the icon's intrinsic
		// size.
		deleteIcon.setBounds(0,0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		// A determinate bar with range 0 to 100.
		progressBar.setIndeterminate(false);
		// 设置ProgressBar的最大值
		progressBar.setMax(100); 
	    
		/*设置按键监听 start*/		
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
        // keywordInput and meaningView share one touchListener, set below as well.
        keywordInput.setOnKeyListener(keyListener);		
		keywordInput.setOnTouchListener(touchListener);
        keywordInput.addTextChangedListener(new NotificationTextWatcher(this));
		/*设置按键监听 end*/
		
		gestureDetector = new GestureDetector(new NotifactionGestureListener(this));
		meaningView.setLongClickable(true);
		meaningView.setClickable(true);
		meaningView.setFocusable(true);
		WebSettings webSettings = meaningView.getSettings();
		// JavaScript is on, and both caches are off, so each page is fetched fresh.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		meaningView.setOnTouchListener(touchListener);
		//在WebView中显示HTML数据。
		meaningView.setWebViewClient(new InWebViewClient(this)); 		
		//设置【首页】，【搜索】按键的监听事件
		homeButton.setOnClickListener(this);	
		searchButton.setOnClickListener(this);	

		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        
		// Any failure while restoring the keyword is only logged, and onCreate goes on with the
		// rest of its setup.
		try {
			searchMode = SearchMode.FrontMatchSearch;
			restoreKeyword();
			setListVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//get the window object
		final Window window = getWindow();
		// ADJUST_PAN pans the window instead of resizing it, and ALWAYS_HIDDEN keeps the keyboard
		// closed on entry.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The loader runs only when the database is not yet loaded, at priority NORM_PRIORITY - 1
		// (4 of 10).
		if(MyApp.isDatabaseNull()){
	        // 新建一个线程对象 
			DictLoader loader = new DictLoader(this);
			loader.handler =  handler;
	        loadingThread = new Thread(loader, "loading");
	        // 略低于普通优先级
	        loadingThread.setPriority(Thread.NORM_PRIORITY - 1);
	        // 启动线程 
	        loadingThread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first Back press while the meaning panel is visible returns to the list and is
			// consumed. In every other case the key falls through to default with no break, and
			// the system handles it.
			if (event.getRepeatCount() == 0 && this.meaningLayout.getVisibility() == View.VISIBLE) {
				this.setListVisible(true);
				break;
			}	
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// With clipboard search on and no loading thread alive, the clipboard text is restored and
		// searched. With the option off, the keyword is cleared on every resume.
		if(AppConfig.openClipboardSearch)
		{      
			if(loadingThread == null || !loadingThread.isAlive()){
				restoreKeyword();
				startSearch();
			}
		} else
			keywordInput.setText("");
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
