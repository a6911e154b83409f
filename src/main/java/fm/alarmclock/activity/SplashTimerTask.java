/*
 * Timer task that opens the next screen with a fade, then finishes the splash activity so it is
 * not left on the back stack.
 */
package fm.alarmclock.activity;

import android.content.Intent;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
	private final Intent intent;

	SplashTimerTask(StartActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	final StartActivity activity;

	@Override
	public void run() {
		activity.startActivity(intent);
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		activity.finish();
	}
}
