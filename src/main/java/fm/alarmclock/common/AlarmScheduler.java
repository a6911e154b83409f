/*
 * Keeps one pending system alert for the app's alarms. Alarms are saved through AlarmDao, and the
 * nearest enabled one is programmed into AlarmManager as an RTC_WAKEUP broadcast that carries the
 * alarm as marshalled parcel bytes. A stored snooze takes precedence over any alarm. Snooze state
 * lives in the ALARM_CLOCK SharedPreferences under "snooze_id" and "snooze_time". scheduleAlarm,
 * snoozeAlarm and enableAlarm each end with refreshNextAlarm, which re-reads the store, so changes
 * must be saved before it runs.
 */
package fm.alarmclock.common;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;

import fm.alarmclock.dao.AlarmDao;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.entity.DaysOfWeek;

import java.util.Calendar;
import java.util.List;

public class AlarmScheduler {

	/**
	 * Saves the alarm with its trigger time (0 for a repeating one, as in updateAlarmEnabled),
	 * drops a snooze of this alarm or one ringing later than it, reprograms the next alert and
	 * returns the computed trigger time.
	 */
	public static long scheduleAlarm(Context context, Alarm alarm) {
		AlarmDao dao = new AlarmDao(context);
		long time = nextTriggerMillis(alarm);
		// A non-repeating alarm stores the absolute time, so an expired alarm can be detected
		// later. A repeating alarm is recomputed from hour and minute on every refresh.
		alarm.setTime(!alarm.daysOfWeek.isRepeating() ? time : 0);
		dao.updateAlarm(alarm);
		if (alarm.enabled) {
			cancelSnoozeFor(context, alarm.getId());
			// This keeps an earlier alarm from being hidden behind a snooze. For example, a snooze
			// at 7:10 is dropped when this alarm next rings at 7:00.
			cancelSnoozeIfLater(context, time);
		}

		refreshNextAlarm(context);

		return time;
	}

	private static long nextTriggerMillis(Alarm alarm) {
		return nextOccurrence(alarm.hour, alarm.minutes, alarm.daysOfWeek).getTimeInMillis();
	}

	/**
	 * Returns the enabled alarm with the smallest time, or null if there is none. On a tie, the
	 * first alarm in query order wins because the comparison is strict. A repeating alarm gets its
	 * time computed in memory only and it is not saved. As a side effect, a past-due non-repeating
	 * alarm is disabled and saved.
	 */
	public static Alarm findNextAlarm(Context context) {
		Alarm closestAlarm = null;
		long now = System.currentTimeMillis();
		long closestTime = Long.MAX_VALUE;
		AlarmDao dao = new AlarmDao(context);
		List<Alarm> alarms = dao.queryList("enabled=1", null);
		for (Alarm alarm : alarms) {
			if (alarm.time == 0) {
				alarm.time = nextTriggerMillis(alarm);
			} else if (alarm.time < now) {
				// expired alarms are switched off instead of being scheduled
				updateAlarmEnabled(context, alarm, false);
				continue;
			}

			if (alarm.time < closestTime) {
				closestTime = alarm.time;
				closestAlarm = alarm;
			}
		}

		return closestAlarm;
	}

	public static Alarm loadAlarm(Context context, int alarmId) {
		AlarmDao dao = new AlarmDao(context);
		return (Alarm) dao.getById(alarmId);
	}

	public static String formatTime(Context context, Calendar calendar) {
		String skeleton = is24HourFormat(context) ? "kk:mm" : "h:mm aa";
		return (calendar == null) ? "" : (String) DateFormat.format(skeleton, calendar);
	}

	/**
	 * If the target minute is at or before the current minute, the date moves to tomorrow. For
	 * example, at 08:30 a request for 8:30 gives tomorrow 08:30, never today.
	 */
	public static Calendar nextOccurrence(int hour, int minute, DaysOfWeek daysOfWeek) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);

		if ((hour < nowHour) || (hour == nowHour && minute <= nowMinute)) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		// The extra days are counted from the candidate date by DaysOfWeek. A result of 0 or less
		// leaves the date unchanged.
		int addDays = daysOfWeek.nextDayIndex(c);

		if (addDays > 0) {
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return c;
	}

	/**
	 * A snoozeId of -1 clears any snooze. Otherwise the id and time are stored, and the following
	 * refresh programs them through applySnooze ahead of every alarm.
	 */
	public static void snoozeAlarm(Context context, int snoozeId, long alarmTime) {
		SharedPreferences prefs = context.getSharedPreferences(CacheKey.ALARM_CLOCK.getKey(), Context.MODE_PRIVATE);

		if (snoozeId == -1) {
			clearSnooze(context, prefs);
		} else {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("snooze_id", snoozeId);
			ed.putLong("snooze_time", alarmTime);
			ed.apply();
		}
		refreshNextAlarm(context);
	}

	public static void enableAlarm(Context context, final int alarmId, boolean enabled) {
		enableAlarmById(context, alarmId, enabled);
		refreshNextAlarm(context);
	}

	private static void cancelSnoozeIfLater(Context context, long time) {
		SharedPreferences prefs = context.getSharedPreferences(CacheKey.ALARM_CLOCK.getKey(), Context.MODE_PRIVATE);
		long snoozeTime = prefs.getLong("snooze_time", 0);
		// With no snooze stored, snoozeTime reads as 0, so a positive trigger time never clears
		// anything.
		if (time < snoozeTime) {
			clearSnooze(context, prefs);
		}
	}

	private static void clearSnooze(Context context, SharedPreferences prefs) {
		int snoozeId = prefs.getInt("snooze_id", -1);

		// The notification cancelled is the one posted under the snoozed alarm's id.
		if (snoozeId != -1) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(snoozeId);
		}

		SharedPreferences.Editor ed = prefs.edit();
		ed.remove("snooze_id");
		ed.remove("snooze_time");
		ed.apply();
	}

	/**
	 * Request code 0, one fixed action and FLAG_CANCEL_CURRENT make every call replace the
	 * previous pending broadcast, so at most one alert is ever pending. After that, the call
	 * announces ALARM_CHANGED and publishes the formatted trigger time.
	 */
	private static void setAlert(Context context, Alarm alarm, long atTimeInMillis) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Log.v("Alarms", "** setAlert id " + alarm.getId() + " atTime " + atTimeInMillis);

		Intent intent = new Intent("fm.tinghui.alarmclock.ALARM_ALERT");
		// the alarm travels as raw parcel bytes in the broadcast
		Parcel out = Parcel.obtain();
		alarm.writeToParcel(out, 0);
		out.setDataPosition(0);

		intent.putExtra("intent.extra.alarm_raw", out.marshall());

		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);

		sendAlarmChanged(context, true);

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(atTimeInMillis);
		String timeString = formatDateTime(context, c);
		setNextAlarmFormatted(context, timeString);
	}

	/**
	 * A null alarm is ignored, because loadAlarm can return null for an unknown id. Enabling
	 * recomputes the stored time, and disabling drops that alarm's snooze. The alert is not
	 * reprogrammed here.
	 */
	private static void updateAlarmEnabled(Context context, Alarm alarm, boolean enabled) {
		if (alarm != null) {
			alarm.setEnabled(enabled);
			if (enabled) {
				alarm.setTime(!alarm.daysOfWeek.isRepeating() ? nextTriggerMillis(alarm) : 0);
			} else {
				cancelSnoozeFor(context, alarm.getId());
			}

			AlarmDao dao = new AlarmDao(context);
			dao.updateAlarm(alarm);
		}

	}

	static void setNextAlarmFormatted(Context context, String nextAlarmFormatted) {
		ContentResolver resolver = context.getContentResolver();
		// The stored value is an empty string when no alert is pending.
		Settings.System.putString(resolver, "next_alarm_formatted", nextAlarmFormatted);
	}

	private static void sendAlarmChanged(Context context, boolean alarmSet) {
		Intent intent = new Intent("android.intent.action.ALARM_CHANGED");
		intent.putExtra("alarmSet", alarmSet);
		context.sendBroadcast(intent);
	}

	private static String formatDateTime(Context context, Calendar calendar) {
		String skeleton = is24HourFormat(context) ? "E k:mm" : "E h:mm aa";
		return (calendar == null) ? "" : (String) DateFormat.format(skeleton, calendar);
	}

	public static void disableExpiredAlarms(Context context) {
		long now = System.currentTimeMillis();

		AlarmDao dao = new AlarmDao(context);
		List<Alarm> alarms = dao.queryList("enabled=1", null);
		for (Alarm alarm : alarms) {
			// Only non-repeating alarms can expire, since repeating ones store 0. The pending
			// alert is not refreshed here.
			if (alarm.time != 0 && alarm.time < now) {
				updateAlarmEnabled(context, alarm, false);
			}
		}

	}

	public static void cancelSnoozeFor(Context context, int alarmId) {
		SharedPreferences prefs = context.getSharedPreferences(CacheKey.ALARM_CLOCK.getKey(), Context.MODE_PRIVATE);
		int snoozedId = prefs.getInt("snooze_id", -1);

		// A snooze is cleared only when it belongs to this alarm.
		if (snoozedId == -1 || snoozedId != alarmId) {
			return;
		}

		clearSnooze(context, prefs);
	}

	private static void enableAlarmById(Context context, final int id, boolean enabled) {
		Alarm alarm = loadAlarm(context, id);
		updateAlarmEnabled(context, alarm, enabled);
	}

	/**
	 * Order of precedence: a valid snooze first, then the nearest enabled alarm, and otherwise the
	 * pending alert is cancelled.
	 */
	public static void refreshNextAlarm(Context context) {
		if (!applySnooze(context)) {
			Alarm alarm = findNextAlarm(context);
			if (alarm != null) {
				setAlert(context, alarm, alarm.time);
			} else {
				cancelAlert(context);
			}
		}
	}

	static void cancelAlert(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent("fm.tinghui.alarmclock.ALARM_ALERT");
		// Intent matching ignores extras, so this intent, with the same action and request code,
		// finds the broadcast that setAlert registered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		am.cancel(pendingIntent);
		sendAlarmChanged(context, false);
		setNextAlarmFormatted(context, "");
	}

	public static boolean is24HourFormat(Context context) {
		return DateFormat.is24HourFormat(context);
	}

	/**
	 * Returns true only when a snooze id is stored and its alarm still loads. If the snoozed alarm
	 * was deleted, the stale preferences remain and normal scheduling runs.
	 */
	private static boolean applySnooze(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(CacheKey.ALARM_CLOCK.getKey(), Context.MODE_PRIVATE);

		int snoozedId = prefs.getInt("snooze_id", -1);
		if (snoozedId != -1) {
			long alarmTime = prefs.getLong("snooze_time", -1L);

			Alarm alarm = loadAlarm(context, snoozedId);
			if (alarm != null) {
				alarm.time = alarmTime;
				setAlert(context, alarm, alarmTime);
				return true;
			}
		}
		return false;
	}
}
