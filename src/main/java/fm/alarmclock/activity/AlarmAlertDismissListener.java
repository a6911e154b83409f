/*
 * Click handler that closes the given full-screen alert with closeAlert(false), the same call the
 * dismiss broadcast makes.
 */
package fm.alarmclock.activity;

import android.view.View;

class AlarmAlertDismissListener implements View.OnClickListener {
	AlarmAlertDismissListener(AlarmAlertFullScreen screen) {
		this.screen = screen;
	}

	final AlarmAlertFullScreen screen;

	@Override
	public void onClick(View v) {
		screen.closeAlert(false);
	}
}
