/*
 * Confirms the reset dialog: it stops the download, sets the activity's cacheState to 303, then
 * redraws the cache buttons from that state.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class FmMainResetConfirmListener implements android.content.DialogInterface.OnClickListener {
	FmMainResetConfirmListener(FmMainActivity activity) {
		this.activity = activity;
	}

	final FmMainActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.stopDownload();
		activity.cacheState = 303;
		activity.updateCacheButtons();
	}
}
