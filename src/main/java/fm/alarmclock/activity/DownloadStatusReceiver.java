/*
 * Receiver tied to one AbstractPlayerActivity given at construction. It checks no action itself,
 * so any filtering is left to onDownloadIntent, which runs where onReceive runs.
 */
package fm.alarmclock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes every received intent to the activity's onDownloadIntent.
 */
class DownloadStatusReceiver extends BroadcastReceiver {
	DownloadStatusReceiver(AbstractPlayerActivity activity){
		this.activity = activity;
	}
	
	final AbstractPlayerActivity activity;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.onDownloadIntent(intent);
	}
}
