/*
 * Cancel button handler for the alarm time dialog; it does nothing, so the alarm keeps its hour
 * and minutes.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class AlarmTimeCancelListener implements DialogInterface.OnClickListener {
	AlarmTimeCancelListener(AlarmClockListActivity activity) {
		this.activity = activity;
	}

	final AlarmClockListActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
