/*
 * Applies a click on the alarm switch to the activity's current alarm. It stores the new state,
 * reschedules, shows the remaining time only when switched on, and then runs CollectAlarmClockTask
 * on the alarm.
 */
package fm.alarmclock.activity;

import android.view.View;
import android.widget.Switch;

import fm.alarmclock.common.AlarmScheduler;
import fm.alarmclock.common.CollectAlarmClockTask;

class AlarmSwitchListener implements View.OnClickListener {
	AlarmSwitchListener(AlarmClockListActivity activity) {
		this.activity = activity;
	}

	final AlarmClockListActivity activity;

	@Override
	public void onClick(View view) {
		boolean isChecked = ((Switch) view).isChecked();
		activity.alarm.setEnabled(isChecked);
		// Runs after setEnabled, so the scheduler is given the alarm with its new enabled state.
		AlarmScheduler.scheduleAlarm(activity, activity.alarm);
		if (isChecked) {
			activity.showRemainingTime(activity, activity.alarm.hour, activity.alarm.minutes,
					activity.alarm.daysOfWeek);
		}
		CollectAlarmClockTask task = new CollectAlarmClockTask(activity,
				activity.alarm);
		task.execute();
	}
}
