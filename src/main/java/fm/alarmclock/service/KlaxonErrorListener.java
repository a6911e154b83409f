/*
 * On a playback error, stops and releases the player and clears owner.mediaPlayer, so
 * KlaxonHandler's null checks skip it; returning true marks the error handled.
 */
package fm.alarmclock.service;

import android.media.MediaPlayer;
import android.util.Log;

class KlaxonErrorListener implements MediaPlayer.OnErrorListener {
	final AlarmKlaxon owner;

	KlaxonErrorListener(AlarmKlaxon klaxon) {
		owner = klaxon;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.v("AlarmKlaxon", "Error occurred while playing audio.");
		mp.stop();
		mp.release();
		owner.mediaPlayer = null;
		return true;
	}
}
