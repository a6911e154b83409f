/*
 * Positive button of the clear-cache confirmation. It empties the cache through FmMainActivity and
 * writes cacheState directly, then redraws.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;

class FmMainClearCacheConfirmListener implements android.content.DialogInterface.OnClickListener {
	FmMainClearCacheConfirmListener(FmMainActivity activity) {
		this.activity = activity;
	}

	final FmMainActivity activity;

	/**
	 * Clears the cache, then sets the same state as the reset path before redrawing the buttons.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.clearCache();
		// Set before updateCacheButtons so the redraw reads the new state.
		activity.cacheState = 303;
		activity.updateCacheButtons();
	}
}
