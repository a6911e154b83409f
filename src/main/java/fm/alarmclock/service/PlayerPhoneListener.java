/*
 * Pauses playback and drops audio focus when a call rings or goes off hook, marking pausedByCall.
 * When the call state returns to idle, it seeks back 3 seconds and plays.
 */
package fm.alarmclock.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class PlayerPhoneListener extends PhoneStateListener {
	final FMPlayerService owner;

	PlayerPhoneListener(FMPlayerService service) {
		owner = service;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_OFFHOOK:
		case TelephonyManager.CALL_STATE_RINGING:
			if (owner.isPlaying()) {
				owner.pausePlayback(false);
				owner.pausedByCall = true;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			if (owner.pausedByCall) {
				owner.pausedByCall = false;
				// The position is floored at 0: a position of 2000 ms gives 0, while 10000 gives
				// 7000.
				owner.seekTo(Math.max(0, owner.getPosition() - 3000));
				owner.play();
			}
			break;
		}
	}
}
