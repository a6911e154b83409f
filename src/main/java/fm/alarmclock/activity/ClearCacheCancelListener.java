/*
 * Cancel button of the clear-cache dialog; it only dismisses the dialog and leaves the cache files
 * in place.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
	ClearCacheCancelListener(SettingActivity activity){
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
