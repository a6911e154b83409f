/*
 * Full-screen alarm alert that shows over the lock screen and lets the user snooze or dismiss a
 * ringing alarm. onCreate takes the alarm from the launching intent and prefers the stored copy,
 * reads the volume-key preference, sets window flags and wires the two buttons. A broadcast
 * receiver for kill, snooze and dismiss actions lives from onCreate to onDestroy. Snoozing
 * reschedules through AlarmScheduler, posts a notification keyed by the alarm id, stops the alert
 * service and finishes. Closing cancels that notification and service unless the alarm was killed,
 * then opens FmMainActivity; onResume disables snooze once the alarm is gone from the store.
 */
package fm.alarmclock.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.R;
import fm.alarmclock.common.AlarmScheduler;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * 闹铃弹出界面
 */
public class AlarmAlertFullScreen extends Activity {

	/**
	 * Parsed from the volume_button_setting preference. With 1 or 2, a released volume, camera or
	 * focus key snoozes, or closes when there is no snooze; any other value makes those keys do
	 * nothing.
	 */
	private int volumeButtonMode;
	protected Alarm alarm;
	private BroadcastReceiver alarmReceiver = new AlarmAlertActionReceiver(this);

	/* 设置闹钟标题 */
	private void setTitleLabel() {
		alarm.getLabelOrDefault(this);
		((TextView) findViewById(R.id.alertTitle)).setText(R.string.alarm_alert_title);
	}

	void closeAlert(boolean killed) {
		// With killed true, the notification and the alert service are left alone. Either way the
		// user returns to FmMainActivity and this screen finishes.
		if (!killed) {
			getNotificationManager().cancel(alarm.getId().intValue());
			stopService(new Intent("fm.tinghui.alarmclock.ALARM_ALERT").setPackage(getPackageName()));
		}
		Intent intent=new Intent();
        intent.setClass(this, FmMainActivity.class);
        startActivity(intent);
		finish();
	}

	private void initViews() {
		setContentView(LayoutInflater.from(this).inflate(R.layout.alarm_alert, null));
		Button snooze = (Button) findViewById(R.id.snooze);
		snooze.requestFocus();
		snooze.setOnClickListener(new SnoozeClickListener(this));
		// Hidden for a zero snooze length; the key handler also closes instead of snoozing in that
		// case.
		if(alarm == null || alarm.getSnooze() == 0){
			snooze.setVisibility(View.GONE);
		}
		// 初始化dismiss按钮
		findViewById(R.id.dismiss).setOnClickListener(new AlarmAlertDismissListener(this));
		setTitleLabel();
	}

	/**
	 * 稍后再响
	 */

	final void snoozeAlarm() {
		// onResume disables the button once the alarm has been deleted from the store, so there is
		// nothing to reschedule and the alert just closes.
		if (!findViewById(R.id.snooze).isEnabled()) {
			closeAlert(false);
			return;
		}
		int snoozeMinutes = alarm.getSnooze();
		// Minutes to milliseconds: with a snooze of 10, snoozeTime is now plus 600000 ms.
		final long snoozeTime = System.currentTimeMillis() + (1000 * 60 * snoozeMinutes);
		AlarmScheduler.snoozeAlarm(this, alarm.getId().intValue(), snoozeTime);
		// 提示
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(snoozeTime);
		String label = alarm.getLabelOrDefault(this);
		String title = getString(R.string.alarm_notify_snooze_label, label);
		Intent cancelSnooze = new Intent(this, AlarmReceiver.class);
		cancelSnooze.setAction("cancel_snooze");
		cancelSnooze.putExtra("alarm_id", alarm.getId());
		// The alarm id is the request code, so each alarm gets its own PendingIntent; tapping the
		// notification sends cancel_snooze with the id to AlarmReceiver.
		PendingIntent broadcast = PendingIntent.getBroadcast(this, alarm.getId(), cancelSnooze, 0);
		NotificationManager nm = getNotificationManager();
		String text = getString(R.string.alarm_notify_snooze_text, AlarmScheduler.formatTime(this, c));
		Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher).setTicker(title)
				.setWhen(0).setContentTitle(title).setContentText(text).setContentIntent(broadcast).build();
		n.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		// Posted under the alarm id, the same id closeAlert cancels.
		nm.notify(alarm.getId(), n);
		String snoozeSet = getString(R.string.alarm_alert_snooze_set, snoozeMinutes);
		Log.v("AlarmAlertFullScreen", " AlarmAlertFullScreen"+snoozeSet);
		Toast.makeText(this, snoozeSet, Toast.LENGTH_LONG).show();
		stopService(new Intent("fm.tinghui.alarmclock.ALARM_ALERT").setPackage(getPackageName()));
		finish();
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result=true;
		// Both down and up events of these keys are consumed, since result stays true, but only
		// the up event acts, so one press snoozes or closes once.
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		// 按键监听
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS:
			if (up) {
				switch (volumeButtonMode) {
				case 1:
					if (alarm == null || alarm.getSnooze() == 0) {
						closeAlert(false);
					} else {
						snoozeAlarm();
					}
					break;
				case 2:
					if (alarm == null || alarm.getSnooze() == 0) {
						closeAlert(false);
					} else {
						snoozeAlarm();
					}
					break;
				}
			}
			break;
		default:
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed, so the alert can only be left by snoozing or dismissing.
		return;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarm = getIntent().getParcelableExtra("intent.extra.alarm");
		// The stored copy replaces the parceled alarm; once deleted from the store, the parceled
		// one stays.
		Alarm stored = AlarmScheduler.loadAlarm(this, alarm.getId());
		if (stored != null) {
			alarm = stored;
		}
		// Integer.parseInt throws NumberFormatException if the stored preference is not a number.
		volumeButtonMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("volume_button_setting", "2"));
		// Must come before setContentView in initViews; the framework rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// When the launching intent says the screen was off, the turn-on and keep-on flags are not
		// added.
		if (!getIntent().getBooleanExtra("screen_off", false)) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		}
		initViews();
		
		// Kill, snooze and dismiss broadcasts reach AlarmAlertActionReceiver; onDestroy undoes
		// this registration.
		IntentFilter filter = new IntentFilter("alarm_killed");
		filter.addAction("fm.tinghui.alarmclock.ALARM_SNOOZE");
		filter.addAction("fm.tinghui.alarmclock.ALARM_DISMISS");
		registerReceiver(alarmReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("AlarmAlertFullScreen", "AlarmAlert.onDestroy()");
		// No longer care about the alarm being killed.
		unregisterReceiver(alarmReceiver);
	}

	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		Log.v("AlarmAlertFullScreen", "AlarmAlert.OnNewIntent()");
		// Takes the new parceled alarm as is, without reloading it from the store as onCreate
		// does.
		alarm = newIntent.getParcelableExtra("intent.extra.alarm");
		setTitleLabel();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (AlarmScheduler.loadAlarm(this, alarm.getId()) == null) {
			Button snooze = (Button) findViewById(R.id.snooze);
			snooze.setEnabled(false);
		}

	}

}
