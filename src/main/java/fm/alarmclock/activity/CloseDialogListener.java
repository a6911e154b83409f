/*
 * Dialog button listener for the main screen that only dismisses the dialog it was clicked in; the
 * stored activity is not used.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CloseDialogListener implements OnClickListener {
	final FmMainActivity activity;

	CloseDialogListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
