/*
 * Dialog button listener whose click only calls FmMainActivity.startCaching. The which argument is
 * ignored.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MobileDownloadConfirmListener implements OnClickListener {
	final FmMainActivity activity;

	MobileDownloadConfirmListener(FmMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startCaching();
	}
}
