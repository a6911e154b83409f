/*
 * Turns broadcasts into actions on the full-screen alert it was built with. A snooze action
 * snoozes the alert and a dismiss action closes it.
 */
package fm.alarmclock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fm.alarmclock.entity.Alarm;

class AlarmAlertActionReceiver extends BroadcastReceiver {
	AlarmAlertActionReceiver(AlarmAlertFullScreen screen) {
		this.screen = screen;
	}

	final AlarmAlertFullScreen screen;

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action.equals("fm.tinghui.alarmclock.ALARM_SNOOZE")) {
			screen.snoozeAlarm();
		} else if (action.equals("fm.tinghui.alarmclock.ALARM_DISMISS")) {
			screen.closeAlert(false);
		} else {
			Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
			// Any other action closes the alert only when the intent's alarm extra has the same id
			// as the shown alarm. That path alone passes true to closeAlert, and an intent without
			// the extra is ignored.
			if (alarm != null
					&& this.screen.alarm.getId().equals(alarm.getId())) {
				screen.closeAlert(true);
			}
		}
	}
}
