/*
 * Dialog button listener that finishes the main activity, whichever button was clicked.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FinishActivityListener implements OnClickListener {
	final FmMainActivity activity;

	FinishActivityListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
