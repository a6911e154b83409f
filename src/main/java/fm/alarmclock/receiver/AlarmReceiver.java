/*
 * Receiver that dispatches on the intent action. cancel_snooze drops one alarm's snooze. The alert
 * action rebuilds the Alarm from parcel bytes and starts both the ringing service and the alert
 * screen. Any other action disables expired alarms. Every branch ends with the next alarm armed
 * through AlarmScheduler.
 */
package fm.alarmclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import fm.alarmclock.activity.AlarmAlert;
import fm.alarmclock.common.AlarmScheduler;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.service.AlarmKlaxon;

/**
 * Rings the scheduled alarm, cancels a snooze from its notification, and reschedules after a
 * reboot or a clock change.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("cancel_snooze".equals(action)) {
			// A missing alarm_id reaches cancelSnoozeFor as -1.
			AlarmScheduler.cancelSnoozeFor(context, intent.getIntExtra("alarm_id", -1));
			AlarmScheduler.refreshNextAlarm(context);
		} else if ("fm.tinghui.alarmclock.ALARM_ALERT".equals(action)) {
			// AlarmScheduler.setAlert sends the alarm as raw parcel bytes.
			byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
			if (data == null) {
				return;
			}
			Parcel in = Parcel.obtain();
			// unmarshall copies the bytes into the parcel, and setDataPosition(0) rewinds it so
			// createFromParcel starts at the first field.
			in.unmarshall(data, 0, data.length);
			in.setDataPosition(0);
			Alarm alarm = (Alarm) Alarm.CREATOR.createFromParcel(in);
			// The parcel goes back to the pool once the Alarm is built.
			in.recycle();

			// A fired snooze is used up; otherwise the refresh below would set it again.
			AlarmScheduler.cancelSnoozeFor(context, alarm.getId());
			if (!alarm.getDaysOfWeek().isRepeating()) {
				// enableAlarm also arms the next alarm.
				AlarmScheduler.enableAlarm(context, alarm.getId(), false);
			} else {
				AlarmScheduler.refreshNextAlarm(context);
			}

			// The sound service and the alert screen get the same Alarm under intent.extra.alarm.
			Intent ring = new Intent(context, AlarmKlaxon.class);
			ring.putExtra("intent.extra.alarm", alarm);
			context.startService(ring);

			Intent alert = new Intent(context, AlarmAlert.class);
			alert.putExtra("intent.extra.alarm", alarm);
			// A receiver has no task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			alert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alert);
		} else {
			// BOOT_COMPLETED, TIME_SET or TIMEZONE_CHANGED
			AlarmScheduler.disableExpiredAlarms(context);
			AlarmScheduler.refreshNextAlarm(context);
		}
	}
}
