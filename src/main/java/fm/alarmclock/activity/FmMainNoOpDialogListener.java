/*
 * Dialog button listener for the main screen whose click does nothing; the activity reference is
 * stored but unused.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FmMainNoOpDialogListener implements OnClickListener {
	final FmMainActivity activity;

	FmMainNoOpDialogListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {

	}
}
