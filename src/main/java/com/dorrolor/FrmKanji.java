/*
 * Shows details for each character of the "kanjiStr" extra, one page per character found in
 * MyApp.kanjiDict, laid side by side in a DragableSpace that the user swipes through. loadKanji
 * looks up each character, inflates a kanji_item page from its first match and appends the page to
 * the space. It also collects the matched characters in matchedKanji. The activity closes with a
 * toast when the extra is empty or no character matches. The screen listener is attached after
 * loading.
 */
package com.dorrolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.utility.StringUtils;

import com.dorrolor.dict.ConciseEntry;

import java.util.List;

public class FrmKanji extends Activity {
	private String kanjiStr = "";
	private DragableSpace space; // horizontal space to contain kanji detail elements that roll one screen width to the next.
	

	TextView headerText;

	private void loadKanji() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		kanjiStr = bundle.getString("kanjiStr");
		if (StringUtils.isEmpty(kanjiStr)){
			Toast.makeText(getApplicationContext(), R.string.notFound,
					Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		String kanjiCh;
		for (int i = 0; i < kanjiStr.length(); i++) {
			// Each character is looked up on its own; one with no entry adds no page.
			kanjiCh = StringUtils.charAtAsString(kanjiStr, i);
			List<ConciseEntry> list;
			try {
				list = MyApp.kanjiDict.searchExact(kanjiCh);
				if (list.size() > 0) {
					// Characters are appended in the same order as the pages, so character i of
					// matchedKanji belongs to screen i of the space.
					matchedKanji = matchedKanji + kanjiCh;
					ScrollView sv = (ScrollView) this.getLayoutInflater()
					.inflate(R.layout.kanji_item, null);
					// Only the first entry found is shown.
					ConciseEntry entry =  list.get(0);							
					
					TextView txtKanji = (TextView) sv.findViewById(R.id.txtKanji);
					TextView txtMeanings = (TextView) sv.findViewById(R.id.txtMeanings);
					TextView txtPinyin = (TextView) sv.findViewById(R.id.txtPinyin);
					TextView txtOnreading = (TextView) sv.findViewById(R.id.txtOnreading);
					TextView txtKunreading = (TextView) sv.findViewById(R.id.txtKunreading);
					TextView txtNanori = (TextView) sv.findViewById(R.id.txtNanori);
					TextView txtGrade = (TextView) sv.findViewById(R.id.txtGrade);
					TextView txtStrokeCount = (TextView) sv.findViewById(R.id.txtStrokeCount);
					TextView txtFrequency = (TextView) sv.findViewById(R.id.txtFrequency);
					TextView txtJLPTLevel = (TextView) sv.findViewById(R.id.txtJLPTLevel);
					TextView txtUnicode = (TextView) sv.findViewById(R.id.txtUnicode);
					TextView txtJis208code = (TextView) sv.findViewById(R.id.txtJis208code);
					
					
					// Each view takes the ConciseEntry field of its name.
					txtKanji.setText(entry.word);
					txtMeanings.setText(entry.getMeanings());
					txtPinyin.setText(entry.getPinyin());
					txtOnreading.setText(entry.getOnReading());
					txtKunreading.setText(entry.getKunReading());
					txtNanori.setText(entry.getNanori());
					txtGrade.setText(entry.getGrade());
					txtStrokeCount.setText(entry.getStrokeCount());
					txtFrequency.setText(entry.getFrequency());
					txtJLPTLevel.setText(entry.getJlptLevel());
					txtUnicode.setText(entry.getUnicode());
					txtJis208code.setText(entry.getJis208Code());
					
					space.addView(sv);
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}

		// If no character matched, there are no pages to show, so the activity closes.
		if(StringUtils.isEmpty(matchedKanji)){
			Toast.makeText(getApplicationContext(), R.string.notFound,
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Starts empty so that the appends in loadKanji build it from nothing.
	 */
	String matchedKanji = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_kanji);
		space = (DragableSpace) findViewById(R.id.space);
		headerText = (TextView) findViewById(R.id.txtKanji);
		loadKanji();
		// The listener is set after the pages exist; DragableSpace calls it on each measure pass
		// and each snap.
		space.setScreenListener(new KanjiHighlightListener(this));
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first press finishes the activity; repeats fall through to the default handling.
			if (event.getRepeatCount() == 0) {
				finish();
				result = true;
				break;
			}
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
}
