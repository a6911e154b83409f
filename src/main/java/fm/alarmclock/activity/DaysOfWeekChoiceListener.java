/*
 * Mirrors each checkbox tap in the days-of-week dialog onto the alarm's daysOfWeek. The row index
 * is used as the day index and the new checked state as its value.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class DaysOfWeekChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	DaysOfWeekChoiceListener(AlarmClockListActivity activity) {
		this.activity = activity;
	}

	final AlarmClockListActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		if(isChecked){
			activity.alarm.daysOfWeek.setDay(which, true);
		} else {
			activity.alarm.daysOfWeek.setDay(which, false);
		}
	}
}
