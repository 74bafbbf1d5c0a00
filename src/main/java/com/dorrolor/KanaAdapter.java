/*
 * Supplies cells for a kana table, picking one of three fixed string arrays by tableMode: 1
 * basicKana, 2 dakuonKana, 3 comboKana. getCount and getView switch on the same mode, so the count
 * always matches the array the cells are read from. Each cell is a centered, bordered TextView
 * whose text is built from one comma-separated entry. A view handed back for reuse keeps its
 * styling and gets only new text.
 */
package com.dorrolor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class KanaAdapter extends BaseAdapter {
	/**
	 * Starts at 1, but the constructor always overwrites it; any value other than 1, 2 or 3 makes
	 * getCount return 0.
	 */
	int tableMode = 1;
	final FrmWushiYintu activity;
	private Context context;

	public KanaAdapter(FrmWushiYintu owner,
			Context context, int tableMode) {
		this.activity = owner;
		this.context = context;
		this.tableMode = tableMode;
	}

	/**
	 * Entries come in groups of six, a label then five cells, after a header group of column
	 * labels. Two extra entries end the array. Empty pieces between commas give blank or
	 * label-only cells.
	 */
	String[] basicKana = { ",,", "あ段,,", "い段,,", "う段,,", "え段,,", "お段,,",
			"あ行,,", "あ,ア,a", "い,イ,i", "う,ウ,u", "え,エ,e", "お,オ,o", "か行,,",
			"か,カ,ka", "き,キ,ki", "く,ク,ku", "け,ケ,ke", "こ,コ,ko", "さ行,,",
			"さ,サ,sa", "し,シ,shi", "す,ス,su", "せ,セ,se", "そ,ソ,so", "た行,,",
			"た,タ,ta", "ち,チ,chi", "つ,ツ,tsu", "て,テ,te", "と,ト,to", "な行,,",
			"な,ナ,na", "に,ニ,ni", "ぬ,ヌ,nu", "ね,ネ,ne", "の,ノ,no", "は行,,",
			"は,ハ,ha", "ひ,ヒ,hi", "ふ,フ,fu", "へ,ヘ,he", "ほ,ホ,ho", "ま行,,",
			"ま,マ,ma", "み,ミ,mi", "む,ム,mu", "め,メ,me", "も,モ,mo", "や行,,",
			"や,ヤ,ya", "(い),,", "ゆ,ユ,yu", "(え),,", "よ,ヨ,yo", "ら行,,",
			"ら,ラ,ra", "り,リ,ri", "る,ル,ru", "れ,レ,re", "ろ,ロ,ro", "わ行,,",
			"わ,ワ,wa", "(い),,", "(う),,", "(え),,", "を,ヲ,wo", ",,", "ん,ン," };

	String[] dakuonKana = { "が,ガ,ga", "ぎ,ギ,gi", "ぐ,グ,gu", "げ,ゲ,ge",
			"ご,ゴ,go", "ざ,ザ,za", "じ,ジ,ji", "ず,ズ,zu", "ぜ,ゼ,ze", "ぞ,ゾ,zo",
			"だ,ダ,da", "ぢ,ヂ,ji", "づ,ヅ,zu", "で,デ,de", "ど,ド,do", "ば,バ,ba",
			"び,ビ,bi", "ぶ,ブ,bu", "べ,ベ,be", "ぼ,ボ,bo", "ぱ,パ,pa", "ぴ,ピ,pi",
			"ぷ,プ,pu", "ぺ,ペ,pe", "ぽ,ポ,po" };

	String[] comboKana = { "きゃ,キャ,kya", "きゅ,キュ,kyu", "きょ,キョ,kyo",
			"ぎゃ,ギャ,gya", "ぎゅ,ギュ,gyu", "ぎょ,ギョ,gyo", "しゃ,シャ,sha",
			"しゅ,シュ,shu", "しょ,ショ,sho", "じゃ,ジャ,ja", "じゅ,ジュ,ju",
			"じょ,ジョ,jo", "ちゃ,チャ,cha", "ちゅ,チュ,chu", "ちょ,チョ,cho",
			"にゃ,ニャ,nya", "にゅ,ニュ,nyu", "にょ,ニョ,nyo", "ひゃ,ヒャ,hya",
			"ひゅ,ヒュ,hyu", "ひょ,ヒョ,hyo", "びゃ,ビャ,bya", "びゅ,ビュ,byu",
			"びょ,ビョ,byo", "みゃ,ミャ,mya", "みゅ,ミュ,myu", "みょ,ミョ,myo",
			"りゃ,リャ,rya", "りゅ,リュ,ryu", "りょ,リョ,ryo" };

	public final int getCount() {
		int i = 0;
		switch (this.tableMode) {
		case 1:
			i = this.basicKana.length;
			break;
		case 2:
			i = this.dakuonKana.length;
			break;
		case 3:
			i = this.comboKana.length;
			break;
		default:
			break;
		}
		return i;
	}

	/**
	 * Returns the position itself, boxed, not the entry string.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		TextView textView;
		// Styling is applied only to a newly made view; a recycled one already carries it from its
		// first use.
		if (convertView == null) {
			textView = new TextView(this.context);
			textView.setGravity(Gravity.CENTER);
			textView
					.setBackgroundResource(R.drawable.textview_borderline);
			textView.setTextAppearance(this.activity,
					R.style.text_style_2a);
		} else {
			textView = (TextView) convertView;
		}
		
		String str = "";
		String entry = null;
		switch (this.tableMode) {
		case 1:
			entry = this.basicKana[position];
			break;
		case 2:
			entry = this.dakuonKana[position];
			break;
		case 3:
			entry = this.comboKana[position];
			break;
		default:
			break;
		}
		// each entry is "hiragana,katakana,romaji"
		String[] parts = entry.split(",");
		// split drops trailing empty pieces. "あ段,," gives one part, a label plus a newline. "ん,ン,"
		// gives two, "ん ン" plus a newline. ",," gives none, so the cell shows only a newline. A
		// full entry such as "か,カ,ka" becomes "か カ" with "ka" on the next line.
		if ((parts != null) && (parts.length != 0)) {
			if (parts.length == 1)
				str = parts[0] + "\n";
			else if (parts.length == 2)
				str = parts[0] + " " + parts[1] + "\n";
			else if (parts.length == 3)
				str = parts[0] + " " + parts[1] + "\n"
						+ parts[2];
		} else {
			str = "\n";
		}
		
		textView.setText(str);
		return textView;
	}
}
