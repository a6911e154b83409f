/*
 * Cancel button of the auto-close dialog; it does nothing, though a row tapped before cancelling
 * stays in autoCloseIndex.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class AutoCloseNegativeListener implements DialogInterface.OnClickListener {
	AutoCloseNegativeListener(SettingActivity activity){
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
