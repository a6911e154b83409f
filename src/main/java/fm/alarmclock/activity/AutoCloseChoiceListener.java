/*
 * Records the tapped row of the auto-close list in the activity; nothing is saved until the
 * positive button is pressed.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class AutoCloseChoiceListener implements DialogInterface.OnClickListener {

	AutoCloseChoiceListener(SettingActivity activity){
		this.activity = activity;
	}
	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.autoCloseIndex = which;
	}
}
