/*
 * Formats times with SimpleDateFormat in the default time zone and locale; currentDate gives year,
 * month and day as eight digits with no separators.
 */
package app.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

	public static String currentDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date d = new Date(System.currentTimeMillis());
		return format.format(d);
	}

	public static String formatDate(long dateLong, String pattern) {
		return formatDate(new Date(dateLong), pattern);
	}

	private static String formatDate(Date date, String pattern) {
		String result = "";
		// An invalid pattern makes SimpleDateFormat throw, which is swallowed so the empty default
		// is returned.
		try {
			if (null != date) {
				result = new SimpleDateFormat(pattern).format(date);
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static Date toDate(long dateLong) {
		return new Date(dateLong);
	}
}
