package fm.alarmclock.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fm.alarmclock.entity.Alarm;

class KlaxonHandler extends Handler {
	final AlarmKlaxon owner;

	KlaxonHandler(AlarmKlaxon paramAlarmKlaxon) {
		owner = paramAlarmKlaxon;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		// Message 2 carries an audio focus change in arg1, posted by KlaxonAudioFocusListener.
		case 2:
			switch (paramMessage.arg1) {
			// Transient loss: pause, and clear resumed so a later focus gain plays the alarm
			// again.
			case -3:
			case -2:
				if (!owner.paused && owner.mediaPlayer != null) {
					owner.mediaPlayer.pause();
					owner.resumed = false;
				}
				return;
			case -1:
				if (!owner.paused && owner.mediaPlayer != null) {
					owner.stop();
				}
				return;
			// Gain: an alarm paused by a transient loss, and not stopped since, plays again.
			case 1:
				if (!owner.paused && !owner.resumed) {
					owner.play(owner.alarm);
				}
				return;
			default:
				return;
			}
		// Message 1 carries the Alarm in obj.
		case 1:
			Log.v("AlarmKlaxon",
					"*********** Alarm killer triggered ***********");
			owner.sendKillBroadcast(
					(Alarm) paramMessage.obj);
			owner.stopSelf();

			return;
		}
	}
}
