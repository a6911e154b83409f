/*
 * Handles messages on the AlarmKlaxon's handler. Message 2 carries an audio focus change in arg1:
 * a transient loss pauses the player, a full loss stops the alarm, and a gain restarts it. Message
 * 1 sends the kill broadcast for the Alarm in obj and stops the service.
 */
package fm.alarmclock.service;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fm.alarmclock.entity.Alarm;

class KlaxonHandler extends Handler {
	final AlarmKlaxon owner;

	KlaxonHandler(AlarmKlaxon klaxon) {
		owner = klaxon;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 2:
			switch (msg.arg1) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if (!owner.paused && owner.mediaPlayer != null) {
					owner.mediaPlayer.pause();
					// Marks the pause so that a later focus gain plays the alarm again.
					owner.resumed = false;
				}
				return;
			case AudioManager.AUDIOFOCUS_LOSS:
				if (!owner.paused && owner.mediaPlayer != null) {
					owner.stop();
				}
				return;
			// Gain: an alarm paused by a transient loss, and not stopped since, plays again.
			case AudioManager.AUDIOFOCUS_GAIN:
				if (!owner.paused && !owner.resumed) {
					owner.play(owner.alarm);
				}
				return;
			default:
				return;
			}
		case 1:
			Log.v("AlarmKlaxon",
					"*********** Alarm killer triggered ***********");
			owner.sendKillBroadcast(
					(Alarm) msg.obj);
			owner.stopSelf();

			return;
		}
	}
}
