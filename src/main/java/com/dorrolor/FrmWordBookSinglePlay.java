/*
 * Shows one word of a word book at a time in a TextView. onCreate reads the book id, class number,
 * remembered filter and sort order from the intent extras, and loads the matching words once
 * through WordDao into wordList. The previous and next buttons and the shared touch listener step
 * currentIndex through that list with showWord. The audio button runs Lookup on the current word,
 * writes its sound to a fixed temporary file and shows the accent it returns.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.utility.StringUtils;
import com.dorrolor.data.WordDao;
import com.dorrolor.data.WordEntry;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class FrmWordBookSinglePlay extends Activity implements View.OnClickListener {

	/**
	 * -1 means no word is shown yet; audio clicks are ignored while it is negative.
	 */
	private int currentIndex = -1;
	/**
	 * Every audio lookup passes this same file path.
	 */
	private final String audioPath = MyApp.tmpDir+"/singleplaytemp.wav";
	private long bookId;
	private String bookName="";
	private int classNo;
	/**
	 * Passed to queryWords unchanged, taken from the "isRemebered" extra.
	 */
	private int rememberedFilter=-1;
	//设置检索顺序
	private String searchOrder="";
	private TextView meaningText; 
	private ScrollView scrollView;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private ImageButton audioButton;
	private TextView accentText;
	/** 捕获手势事件 */
	GestureDetector gestureDetector;

	List wordList = new ArrayList(); 
	private View.OnTouchListener touchListener = new SinglePlayTouchListener(this);
	
	final void showPrevious(){
		showWord(currentIndex -1);	
	}	
	/**
	 * Positions -1 and wordList.size() only show a toast and leave currentIndex unchanged. Any
	 * other position updates the buttons and the text.
	 */
	private void showWord(final int position){
		if(wordList.size() == 0) return;
		//到达最后一个单词
		boolean atLastItem= (position == wordList.size());
		boolean atFirstItem= (position == -1);
		if( atLastItem)
			Toast.makeText(this, R.string.isAlreadyLast, Toast.LENGTH_LONG).show();
		//到达第一个单词
		else if(atFirstItem)
			Toast.makeText(this, R.string.isAlreadyFirst, Toast.LENGTH_LONG).show();
		
		else {
			boolean isLastItem= (position == wordList.size() -1) ;
			boolean isFirstItem= (position == 0) ;
			//最后一项,下一个按钮不可用
			nextButton.setEnabled(!isLastItem);
			//第一项,上一个按钮不可用
			prevButton.setEnabled(!isFirstItem);
			
			currentIndex = position;
			//设置音频播放按钮关联的数据对象
			audioButton.setTag(null);
			//设置音频播放按钮可用
		    audioButton.setEnabled(true);
		    WordEntry entry =(WordEntry)wordList.get(position);
		    // Each non-empty field goes on its own line, with wordType in angle brackets and tone
		    // after the R.string.wordtone label. The meaning's ¶ marks turn back into line breaks.
		    // For example, writer "W", reader "R" and imi "a¶b" show as "W\nR\na\nb".
		    String text = "";
		    if(!StringUtils.isEmpty(entry.writer))
		    	text += entry.writer + "\n"; 
		    if(!StringUtils.isEmpty(entry.reader))
		    	text += entry.reader + "\n"; 
		    if(!StringUtils.isEmpty(entry.wordType))
		    	text += "<" + entry.wordType + ">" + "\n"; 
		    if(!StringUtils.isEmpty(entry.tone))
		    	text += getString(R.string.wordtone) + entry.tone+"\n"; 
		    text += entry.imi.replace("\u00b6", "\n");
		    meaningText.setText(text);
		} 	
	}

	final void showNext(){
		showWord(currentIndex +1);	
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPre:
            showPrevious();
            break;
		case R.id.btnNext:
		    showNext();
		    break;
		case R.id.btnAudio:{
		    if(currentIndex < 0) break;
		    WordEntry word = (WordEntry)wordList.get(currentIndex);
    		String writer = word.writer;
		    String reader = word.reader;
		    // Settings are reloaded before each lookup, so changed settings take effect on the
		    // next press.
		    AppConfig.loadSettings(this);
    		// On success the accent text is shown. On failure the audio button stays disabled and
    		// the accent is cleared until showWord displays another word.
    		LookupResult result = Lookup.lookup(writer, reader, MyApp.isJpSpeakerOn(this), audioPath);
    		if(result.success)
    			accentText.setText(result.accent); 
    		else	{
    			audioButton.setEnabled(false); 
    			accentText.setText("");
    		}			
			break;
		}
		default:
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
		setContentView(R.layout.tp_wordbook_single);
		meaningText = (TextView)findViewById(R.id.wvMeaning); 
		scrollView = (ScrollView)findViewById(R.id.scrollView); 
		prevButton = (ImageButton)findViewById(R.id.btnPre);
		nextButton = (ImageButton)findViewById(R.id.btnNext);
		audioButton = (ImageButton)findViewById(R.id.btnAudio);
		accentText = (TextView)findViewById(R.id.txtAccent);
		meaningText.setLongClickable(true);
		meaningText.setClickable(true);		
		scrollView.setLongClickable(true);
		scrollView.setClickable(true);
		gestureDetector = new GestureDetector(new SinglePlayGestureListener(this));
		// Both views share touchListener.
		meaningText.setOnTouchListener(touchListener);
		scrollView.setOnTouchListener(touchListener);
		//set listener to buttons.
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		audioButton.setOnClickListener(this); 
		// The extras "bookid", "bookname", "classno", "isRemebered" and "searchOrder" are read in
		// that order.
		try {
			Bundle bundle=getIntent().getExtras();
			bookId = bundle.getLong("bookid");	
			bookName = bundle.getString("bookname");	
			classNo = bundle.getInt("classno");
			rememberedFilter = bundle.getInt("isRemebered");
			searchOrder = bundle.getString("searchOrder");
			WordDao dao = new WordDao();
			// If any extra is missing or the query throws, the error is only logged and wordList
			// stays empty, so the buttons and flings do nothing.
			wordList = dao.queryWords(MyApp.database, bookId, classNo, rememberedFilter, "",searchOrder);
			setTitle(bookName);
			// Shows the first word, or nothing when the list is empty.
			showWord(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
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
			// The first Back press finishes the activity; repeats fall through to the default
			// handling.
			if (event.getRepeatCount() == 0) {
					finish();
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
