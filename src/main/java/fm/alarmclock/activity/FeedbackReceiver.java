/*
 * Receives broadcasts and posts a FeedbackIconUpdater to the given handler, so the icon change
 * runs on the handler's thread and not inside onReceive.
 */
package fm.alarmclock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class FeedbackReceiver extends BroadcastReceiver {
	public FeedbackReceiver(FmMainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	final FmMainActivity activity;
	private final Handler handler;

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.post(new FeedbackIconUpdater(this, intent));
	}
}
