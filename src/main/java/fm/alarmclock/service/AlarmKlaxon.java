/*
 * Rings an alarm. onStartCommand takes the Alarm, and play starts a looping MediaPlayer on the
 * alarm stream, starts vibration and arms a 10-minute timeout message. stop releases the player
 * and vibration and clears the timeout. It runs before every play and from onDestroy. The service
 * listens for call state through KlaxonPhoneListener and holds transient focus through
 * KlaxonAudioFocusListener. Both listeners and KlaxonHandler act on the package-private fields.
 */
package fm.alarmclock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import fm.alarmclock.entity.Alarm;

/**
 * Rings the alarm given in "intent.extra.alarm" until stopService, a call or the timeout.
 */
public class AlarmKlaxon extends Service {
	/** The alarm is silenced after 10 minutes. */
	private static final long ALARM_TIMEOUT = 10 * 60 * 1000L;
	/**
	 * Off 500 ms, on 500 ms.
	 */
	private static final long[] VIBRATE_PATTERN = { 500, 500 };

	/** True once stop() ran; the focus handler pauses, stops or plays again only while it is false. */
	boolean paused;
	/** Set by play(), cleared by a transient focus loss. */
	boolean resumed;
	Alarm alarm;
	MediaPlayer mediaPlayer;
	/** The call state when the alarm started; KlaxonPhoneListener ends the alarm on another one. */
	int ringState;
	Handler handler = new KlaxonHandler(this);
	private Vibrator vibrator;
	private AudioManager audioManager;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener = new KlaxonPhoneListener(this);
	private AudioManager.OnAudioFocusChangeListener focusListener = new KlaxonAudioFocusListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Call-state listening lasts the whole service life and is removed in onDestroy.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		// stop comes first, so the player is released before the listeners and focus are dropped.
		stop();
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		audioManager.abandonAudioFocus(focusListener);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which a sticky service gets when the system recreates it, or an intent
		// without an alarm stops the service.
		Alarm newAlarm = intent == null ? null : (Alarm) intent.getParcelableExtra("intent.extra.alarm");
		if (newAlarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		// A new alarm replaces the ringing one, whose alert screen is closed.
		if (alarm != null) {
			sendKillBroadcast(alarm);
		}
		// play runs before alarm is replaced. Its stop call clears the old alarm's timeout.
		play(newAlarm);
		alarm = newAlarm;
		ringState = telephonyManager.getCallState();
		// Transient focus on the alarm stream asks other players to pause while the alarm rings.
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_ALARM,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// START_STICKY has the system recreate a killed service, and that restart then stops at
		// the null-intent check.
		return START_STICKY;
	}

	/**
	 * Tells the alert screen of this alarm to close.
	 */
	void sendKillBroadcast(Alarm alarm) {
		Intent killed = new Intent("alarm_killed");
		killed.putExtra("intent.extra.alarm", alarm);
		sendBroadcast(killed);
	}

	void play(Alarm alarm) {
		// Stopping first releases any earlier player and pending timeout, so the earlier sound
		// does not keep playing under the new one.
		stop();
		if (!alarm.isSilent()) {
			Uri alert = alarm.getAlert();
			// the stored alert of the first alarm ("0") and of one without alert ("silent") name no sound
			if (alert == null || alert.getScheme() == null) {
				alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			}
			mediaPlayer = new MediaPlayer();
			// Set before setDataSource so errors from setup and playback reach the listener.
			mediaPlayer.setOnErrorListener(new KlaxonErrorListener(this));
			try {
				mediaPlayer.setDataSource(this, alert);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mediaPlayer.setLooping(true);
				// prepare is synchronous and blocks until the source is ready.
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				// On any failure the player is released and left null, so stop skips it. Vibration
				// and the timeout still go ahead.
				Log.e("AlarmKlaxon", "Failed to play the alarm sound", e);
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		if (alarm.isVibrate()) {
			// Repeat index 0 loops VIBRATE_PATTERN from its start until cancel.
			vibrator.vibrate(VIBRATE_PATTERN, 0);
		} else {
			vibrator.cancel();
		}
		// Message 1 makes KlaxonHandler kill the alarm.
		handler.sendMessageDelayed(handler.obtainMessage(1, alarm), ALARM_TIMEOUT);
		paused = false;
		resumed = true;
	}

	void stop() {
		// Guarded by paused, so a second call does not release the player twice. The timeout
		// removal still runs every time.
		if (!paused) {
			paused = true;
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			vibrator.cancel();
		}
		handler.removeMessages(1);
	}
}
