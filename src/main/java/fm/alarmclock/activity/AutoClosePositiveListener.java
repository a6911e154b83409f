package fm.alarmclock.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import fm.alarmclock.R;
import fm.alarmclock.service.FMPlayerService;

/**
 * Saves the chosen auto-close index, shows its label and schedules a playback stop, or cancels the
 * scheduled one when index 0 was chosen.
 */
class AutoClosePositiveListener implements DialogInterface.OnClickListener {
	AutoClosePositiveListener(SettingActivity activity){
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.app.setAutoCloseIndex(activity.autoCloseIndex);

		String label = activity.getResources()
				.getStringArray(R.array.auto_close)[activity.autoCloseIndex];
		activity.autoCloseTimeText.setText(label);

		AlarmManager am = (AlarmManager) activity
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(activity, FMPlayerService.class);
		intent.setAction("fm.alarmclock.service.STOP_PLAYBACK");
		// Same intent and request code 0 give the same PendingIntent, so a later set replaces
		// the earlier alarm and cancel finds it.
		PendingIntent pendingIntent = PendingIntent.getService(
				activity, 0, intent, 0);
		// Index 0 schedules nothing and cancels an earlier stop.
		if (activity.autoCloseIndex > 0) {
			// The auto_close_time entry at the same index is read as milliseconds and added to the
			// current time. For example, an entry of "1800000" fires 30 minutes from now.
			long triggerTime = Long.parseLong(activity.getResources()
					.getStringArray(R.array.auto_close_time)[activity.autoCloseIndex])
					+ System.currentTimeMillis();
			// RTC_WAKEUP fires even when the device is asleep.
			am.set(AlarmManager.RTC_WAKEUP, triggerTime,
					pendingIntent);
		} else {
			am.cancel(pendingIntent);
		}
	}
}
