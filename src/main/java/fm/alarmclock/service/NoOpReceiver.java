/*
 * A receiver whose onReceive ignores every broadcast; it holds its FMPlayerService but never uses
 * it.
 */
package fm.alarmclock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoOpReceiver extends BroadcastReceiver {
	final FMPlayerService owner;

	NoOpReceiver(FMPlayerService service) {
		owner = service;
	}

	public void onReceive(Context context, Intent intent) {
	}
}
