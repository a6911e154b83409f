/*
 * Static checks on the active network from ConnectivityManager. Each method reads it again, and
 * with no active network every check gives false.
 */
package fm.alarmclock.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the active connection. "3G" is the app's word for mobile data.
 */
public class NetworkHelper {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * Same check as isNetworkAvailable; the player asks it before streaming.
	 */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Wi-Fi and mobile are told apart by network type, so other types, such as ethernet, make
		// both false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * True when the active network is mobile data, so traffic counts against the data plan.
	 */
	public static boolean is3GNetwork(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Unlike isMobileConnected, this does not require a connection, so a mobile network that
		// is still connecting counts too.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
