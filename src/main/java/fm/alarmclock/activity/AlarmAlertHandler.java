/*
 * Handler that casts each message's obj to KeyguardManager and passes it to the alert's
 * handleKeyguard on the handler's thread.
 */
package fm.alarmclock.activity;

import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Message;

class AlarmAlertHandler extends Handler {
	AlarmAlertHandler(AlarmAlert alert) {
		this.alert = alert;
	}
	final AlarmAlert alert;

	@Override
	public void handleMessage(Message msg) {
		alert.handleKeyguard((KeyguardManager) msg.obj);
	}
}
