/*
 * Dialog button listener on the alarm list screen that, on any button, rewrites the repeat label
 * from the alarm's current days-of-week description.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DaysOfWeekClickListener implements OnClickListener {
	final AlarmClockListActivity activity;

	DaysOfWeekClickListener(AlarmClockListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.repeatView.setText(activity.alarm.daysOfWeek.describe(activity.getApplicationContext(), true));
	}
}
