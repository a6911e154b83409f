/*
 * Keeps the alarm alert over an unlocked screen and moves it to the lock screen when the screen
 * turns off. In onCreate a receiver for ACTION_SCREEN_OFF is registered, and it is unregistered in
 * onDestroy. handleKeyguard posts message 0, carrying the KeyguardManager, to AlarmAlertHandler
 * every 500 ms while the keyguard is not yet up. Once the keyguard is up, or the checks run out,
 * it starts the full screen alert with the same alarm and finishes.
 */
package fm.alarmclock.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

/**
 * The alert shown over an unlocked screen. When the screen turns off it hands over to
 * AlarmAlertFullScreen, which shows over the lock screen, once the keyguard is up (or after a few
 * checks).
 */
public class AlarmAlert extends AlarmAlertFullScreen {
	// The keyguard may come up a little after the screen turns off, so it is checked again.
	private static final int MAX_KEYGUARD_CHECKS = 5;
	/**
	 * Counts retries across calls. The post-increment compares 0 to 4 and retries, so the sixth
	 * call without a keyguard hands over, about 2.5 s after the first. A call made while the
	 * keyguard is up skips the increment.
	 */
	private int keyguardChecks;
	private final Handler handler = new AlarmAlertHandler(this);
	private final BroadcastReceiver screenOffReceiver = new AlarmAlertKeyguardReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenOffReceiver);
		// Drops a pending keyguard recheck (message 0) so none arrives after the activity is gone.
		handler.removeMessages(0);
	}

	final void handleKeyguard(KeyguardManager km) {
		if (!km.inKeyguardRestrictedInputMode() && keyguardChecks++ < MAX_KEYGUARD_CHECKS) {
			handler.sendMessageDelayed(handler.obtainMessage(0, km), 500);
			return;
		}
		// The full screen alert takes over without turning the screen on again.
		Intent intent = new Intent(this, AlarmAlertFullScreen.class);
		intent.putExtra("intent.extra.alarm", alarm);
		intent.putExtra("screen_off", true);
		startActivity(intent);
		finish();
	}
}
