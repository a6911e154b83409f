/*
 * Button listener for a FmMainActivity dialog. onClick dismisses the dialog, then
 * moveTaskToBack(true) sends the whole task behind other apps, even when this activity is not the
 * task root.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class BackgroundPlayListener implements OnClickListener {
	final FmMainActivity activity;

	BackgroundPlayListener(FmMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Leaves the screen without finishing it, so the player service keeps playing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.moveTaskToBack(true);
	}
}
