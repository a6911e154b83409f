/*
 * Dialog button listener for the alarm list screen whose click does nothing; it stores the
 * activity reference but never reads it.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlarmListNoOpClickListener implements OnClickListener {
	final AlarmClockListActivity activity;

	AlarmListNoOpClickListener(AlarmClockListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
