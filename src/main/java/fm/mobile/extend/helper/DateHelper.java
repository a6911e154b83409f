package fm.mobile.extend.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {

	protected final static String dateFormate_pattern = "yyyyMMdd";
	protected final static SimpleDateFormat dateformat_now = new SimpleDateFormat(
			dateFormate_pattern);

	public DateHelper() {

		// This changes the shared static formatter to China time, so it affects every later issue()
		// call after any instance is built.
		dateformat_now.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

	}

	/**
	 * Returns the current date as a yyyyMMdd number; eight digits always fit in an Integer. The
	 * shared formatter is used by one thread at a time.
	 */
	public static synchronized Integer issue() {

		Date now = new Date();

		return Integer.valueOf(dateformat_now.format(now));

	}

	public static void main(String[] args) {

		System.out.println(issue());

		String[] ids = TimeZone.getAvailableIDs();
		for (String id : ids) {
			System.out.println(id);
		}
		

	}

}
