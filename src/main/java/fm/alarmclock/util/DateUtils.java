/*
 * Formats dates with SimpleDateFormat in the default locale and time zone. A new formatter per
 * call avoids sharing one across threads.
 */
package fm.alarmclock.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss", the form the feedback dates take.
	 */
	public static String getCurrentTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}
}
