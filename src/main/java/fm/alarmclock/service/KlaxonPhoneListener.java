package fm.alarmclock.service;

import android.telephony.PhoneStateListener;

class KlaxonPhoneListener extends PhoneStateListener {
	final AlarmKlaxon owner;

	KlaxonPhoneListener(AlarmKlaxon paramAlarmKlaxon) {
		owner = paramAlarmKlaxon;
	}

	public void onCallStateChanged(int callState, String incomingNumber) {
		// LISTEN_NONE is 0, the same value as CALL_STATE_IDLE. Only another state that differs
		// from ringState ends the alarm.
		if (callState != PhoneStateListener.LISTEN_NONE
				&& callState != owner.ringState) {
			owner.sendKillBroadcast(
					owner.alarm);
			owner.stopSelf();
		}
	}
}
