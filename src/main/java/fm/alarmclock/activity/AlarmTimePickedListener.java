/*
 * Confirms the alarm time dialog by enabling the alarm, giving it the picker's hour and minute,
 * and rescheduling it.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

import fm.alarmclock.common.AlarmScheduler;

class AlarmTimePickedListener implements DialogInterface.OnClickListener {
	AlarmTimePickedListener(AlarmClockListActivity activity) {
		this.activity = activity;
	}

	final AlarmClockListActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.alarm.setEnabled(true);
		activity.alarm.setHour(activity.timePicker.getCurrentHour());
		activity.alarm.setMinutes(activity.timePicker.getCurrentMinute());
		AlarmScheduler.scheduleAlarm(activity.getBaseContext(), activity.alarm);
		// Picking a time always turns the alarm on, so the switch is checked here even if it was
		// off before.
		activity.enableSwitch.setChecked(true);
		activity.refreshViews();
	}
}
