/*
 * Sends each audio focus change to the AlarmKlaxon's handler as message 2 with the change in arg1.
 */
package fm.alarmclock.service;

import android.media.AudioManager;

class KlaxonAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AlarmKlaxon owner;

	KlaxonAudioFocusListener(AlarmKlaxon klaxon) {
		owner = klaxon;
	}

	public void onAudioFocusChange(int focusChange) {
		owner.handler.obtainMessage(2, focusChange, 0).sendToTarget();
	}
}
