/*
 * Broadcast receiver that, for any intent it gets, fetches the system KeyguardManager and hands it
 * to the alert's handleKeyguard, the same call AlarmAlertHandler makes from a message.
 */
package fm.alarmclock.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AlarmAlertKeyguardReceiver extends BroadcastReceiver {
	AlarmAlertKeyguardReceiver(AlarmAlert alert) {
		this.alert = alert;
	}

	final AlarmAlert alert;

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		alert.handleKeyguard(km);
	}
}
