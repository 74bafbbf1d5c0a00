package app.utility;

import java.util.HashMap;
import java.util.Map;

/** Hiragana/katakana conversion and romaji (Hepburn or kunrei) to hiragana. */
public final class KanaConverter {
	private static final Map<String, String> romaji = new HashMap<String, String>();

	static {
		String vowels = "aiueo";
		String[] rows = { ":あいうえお", "k:かきくけこ", "g:がぎぐげご", "s:さしすせそ", "z:ざじずぜぞ", "t:たちつてと",
				"d:だぢづでど", "n:なにぬねの", "h:はひふへほ", "b:ばびぶべぼ", "p:ぱぴぷぺぽ", "m:まみむめも",
				"y:や ゆ よ", "r:らりるれろ", "w:わ   を" };
		for (String row : rows) {
			String c = row.substring(0, row.indexOf(':')), kana = row.substring(row.indexOf(':') + 1);
			for (int j = 0; j < 5; j++) {
				if (kana.charAt(j) != ' ') romaji.put(c + vowels.charAt(j), String.valueOf(kana.charAt(j)));
			}
			if (c.length() == 1 && !"yw".contains(c)) {
				String i = romaji.get(c + "i");
				romaji.put(c + "ya", i + "ゃ");
				romaji.put(c + "yu", i + "ゅ");
				romaji.put(c + "yo", i + "ょ");
			}
		}
		String[] extra = { "shi", "し", "chi", "ち", "tsu", "つ", "fu", "ふ", "ji", "じ", "sha", "しゃ", "shu", "しゅ",
				"sho", "しょ", "cha", "ちゃ", "chu", "ちゅ", "cho", "ちょ", "ja", "じゃ", "ju", "じゅ", "jo", "じょ",
				"jya", "じゃ", "jyu", "じゅ", "jyo", "じょ", "-", "ー" };
		for (int i = 0; i < extra.length; i += 2) romaji.put(extra[i], extra[i + 1]);
	}

	public static String toHiragana(String s) {
		return shift(s, '\u30a1', '\u30f6', -0x60);
	}

	public static String toKatakana(String s) {
		return shift(s, '\u3041', '\u3096', 0x60);
	}

	private static String shift(String s, char from, char to, int delta) {
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c >= from && c <= to ? (char) (c + delta) : c);
		}
		return sb.toString();
	}

	public static String romajiToHiragana(String s) {
		if (s == null) return "";
		s = s.toLowerCase();
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			char next = i + 1 < s.length() ? s.charAt(i + 1) : 0;
			char next2 = i + 2 < s.length() ? s.charAt(i + 2) : 0;
			if (c == 'n' && (next == 0 || next == '\'' || (next != 'y' && "aeiou".indexOf(next) < 0))) {
				sb.append('ん');
				// "nn" and "n'" are one ん unless a vowel or y follows ("konnichi", "konnyaku")
				i += (next == '\'' || (next == 'n' && next2 != 'y' && "aeiou".indexOf(next2) < 0)) ? 2 : 1;
				continue;
			}
			if (c >= 'a' && c <= 'z' && "aeiou".indexOf(c) < 0 && (c == next || (c == 't' && next == 'c'))) {
				sb.append('っ');
				i++;
				continue;
			}
			String kana = null;
			int len = 3;
			for (; len > 0 && kana == null; len--) {
				if (i + len <= s.length()) kana = romaji.get(s.substring(i, i + len));
			}
			if (kana != null) {
				sb.append(kana);
				i += len + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}
}
