/*
 * Dialog button handler for the main screen that only dismisses the dialog it was clicked in.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class FmMainDismissListener implements android.content.DialogInterface.OnClickListener {
	FmMainDismissListener(FmMainActivity activity) {
		this.activity = activity;
	}

	final FmMainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
