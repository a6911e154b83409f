/*
 * Click handler that snoozes the given full-screen alert, the same call the snooze broadcast
 * makes.
 */
package fm.alarmclock.activity;

import android.view.View;

class SnoozeClickListener implements View.OnClickListener {
	SnoozeClickListener(AlarmAlertFullScreen screen) {
		this.screen = screen;
	}

	final AlarmAlertFullScreen screen;

	@Override
	public void onClick(View v) {
		screen.snoozeAlarm();
	}
}
