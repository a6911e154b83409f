package fm.alarmclock.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class KlaxonPhoneListener extends PhoneStateListener {
	final AlarmKlaxon owner;

	KlaxonPhoneListener(AlarmKlaxon klaxon) {
		owner = klaxon;
	}

	public void onCallStateChanged(int callState, String incomingNumber) {
		// Only a call state other than idle that differs from ringState ends the alarm.
		if (callState != TelephonyManager.CALL_STATE_IDLE
				&& callState != owner.ringState) {
			owner.sendKillBroadcast(
					owner.alarm);
			owner.stopSelf();
		}
	}
}
