package app.utility;

import java.util.List;

/** Static string helpers. */
public final class StringUtils {
	public static boolean isEmpty(Object o) {
		return o == null || o.toString().length() == 0;
	}

	public static String charAtAsString(String s, int i) {
		return String.valueOf(s.charAt(i));
	}

	public static String replaceNewlines(String text, String sep) {
		if (text == null) return "";
		return text.replace("\r\n", sep).replace("\r", sep).replace("\n", sep).replace("\u00b6", sep);
	}

	public static int compareStrings(String a, String b) {
		return (a == null ? "" : a).compareTo(b == null ? "" : b);
	}

	// Two chars of an .idx code field, 15 bits each from U+4E00: (c0 - 0x4E00) << 15 | (c1 - 0x4E00)
	public static int parseTwoDigitCode(String twoChars) {
		return ((twoChars.charAt(0) - 0x4E00) << 15) | (twoChars.charAt(1) - 0x4E00);
	}

	public static String trimChar(String s, char c) {
		if (s == null) return "";
		int a = 0, b = s.length();
		while (a < b && s.charAt(a) == c) a++;
		while (b > a && s.charAt(b - 1) == c) b--;
		return s.substring(a, b);
	}

	public static String substringBetween(String open, String close, String text, boolean withDelimiters) {
		if (text == null) return "";
		int a = text.indexOf(open);
		if (a < 0) return "";
		int b = text.indexOf(close, a + open.length());
		if (b < 0) return withDelimiters ? text.substring(a) : text.substring(a + open.length());
		return withDelimiters ? text.substring(a, b + close.length()) : text.substring(a + open.length(), b);
	}

	public static boolean isPositiveInteger(String s) {
		if (s == null || s.length() == 0 || s.length() > 9) return false;
		for (int i = 0; i < s.length(); i++) if (s.charAt(i) < '0' || s.charAt(i) > '9') return false;
		return true;
	}

	public static boolean isKanji(char c) {
		return (c >= '\u4e00' && c <= '\u9fff') || (c >= '\u3400' && c <= '\u4dbf') || (c >= '\uf900' && c <= '\ufaff') || c == '\u3005';
	}

	public static boolean isAsciiLetters(String s) {
		if (s == null || s.length() == 0) return false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) return false;
		}
		return true;
	}

	public static String[] toStringArray(List<String> l) {
		return l.toArray(new String[0]);
	}
}
