/*
 * Stand-in for the Xiaomi push SDK's logger com.xiaomi.channel.commonutils.logger.b (not served by
 * any registry). Own code: it only writes the message and the error to the log.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class b {
	public static void a(String message, Throwable t) {
		Log.e("MiPush", message, t);
	}
}
