/*
 * Dialog button listener for the main screen that only dismisses its dialog; the activity
 * reference it stores is not read.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener {
	final FmMainActivity activity;

	DismissDialogListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
