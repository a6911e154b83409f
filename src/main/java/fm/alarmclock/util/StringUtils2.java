/*
 * Holds one static test for a null or zero-length string.
 */
package fm.alarmclock.util;

public class StringUtils2 {

	/**
	 * True for null or "". Whitespace is not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
