/*
 * Static log helpers. logDebug goes through log to Log.d, logInfo through info to Log.i, and
 * logError through error to Log.e.
 */
package fm.alarmclock.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the tag comes first as in Log.
 */
public class Logger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void logDebug(String tag, String msg) {
		log(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void logError(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}
}
