/*
 * Checks AlarmScheduler and the alarm data types against Robolectric's alarm and notification
 * managers, with a new database for each test through the reset DatabaseHelper singleton. The
 * tests take alarm 1 from the DAO, change it, and read back either the stored row or the next
 * scheduled alarm. They cover the next occurrence for repeat days, snooze taking over and being
 * dropped, one-time alarms, turning off passed fixed times, a full DAO round trip, and how
 * DaysOfWeek maps bits and builds its labels.
 */
package fm.alarmclock.common;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.dao.AlarmDao;
import fm.alarmclock.dao.DatabaseHelper;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.entity.DaysOfWeek;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AlarmDao dao = new AlarmDao(context);

	@Before
	public void freshDatabase() {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
	}

	@Test
	public void nextOccurrenceSkipsPassedTimesAndUnsetDays() throws Exception {
		Calendar now = Calendar.getInstance();
		// keep the minute from turning while the cases run
		if (now.get(SECOND) > 56) {
			// If the seconds are past 56, the test waits 4 s so that the hour and minute read
			// below still hold while the cases run.
			Thread.sleep(4000);
			now = Calendar.getInstance();
		}
		int h = now.get(HOUR_OF_DAY), m = now.get(MINUTE);
		// Maps the Calendar day, Sunday = 1 to Saturday = 7, to an index from Monday: Monday 2
		// gives (2+5)%7 = 0 and Sunday 1 gives 6; bit i of DaysOfWeek is that day.
		int today = (now.get(DAY_OF_WEEK) + 5) % 7;
		// the current minute counts as passed
		assertEquals(1, daysAhead(now, h, m, 0));
		assertEquals(1, daysAhead(now, h, m, 1 << (today + 1) % 7));
		assertEquals(2, daysAhead(now, h, m, 1 << (today + 2) % 7));
		// With only today set and the minute passed, the next match is a week ahead.
		assertEquals(7, daysAhead(now, h, m, 1 << today));
		// 23:59 today is still ahead unless it is 23:59 now, when it moves a week ahead.
		assertEquals(h == 23 && m == 59 ? 7 : 0, daysAhead(now, 23, 59, 1 << today));
	}

	private static int daysAhead(Calendar now, int hour, int minute, int days) {
		Calendar c = AlarmScheduler.nextOccurrence(hour, minute, new DaysOfWeek(days));
		assertEquals(hour, c.get(HOUR_OF_DAY));
		assertEquals(minute, c.get(MINUTE));
		assertEquals(0, c.get(SECOND));
		// The result is whole calendar days between the two dates, so the time of day does not
		// change it.
		return (int) ChronoUnit.DAYS.between(day(now), day(c));
	}

	private static LocalDate day(Calendar c) {
		return LocalDate.of(c.get(YEAR), c.get(MONTH) + 1, c.get(DAY_OF_MONTH));
	}

	@Test
	public void snoozeOverridesTheAlarmUntilCleared() {
		Alarm alarm = (Alarm) dao.getById(1);
		alarm.setEnabled(true);
		long regular = AlarmScheduler.scheduleAlarm(context, alarm);
		assertEquals(regular, nextTrigger());

		// The snooze is 600,000 ms (10 minutes) from now and replaces the regular time as the next
		// alarm.
		long snooze = System.currentTimeMillis() + 600000;
		AlarmScheduler.snoozeAlarm(context, 1, snooze);
		assertEquals(snooze, nextTrigger());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification with the alarm's id 1 is posted so the reschedule below can be seen to
		// cancel it.
		nm.notify(1, new Notification());
		// saving the alarm again drops its snooze and the snooze notification
		AlarmScheduler.scheduleAlarm(context, alarm);
		assertEquals(regular, nextTrigger());
		assertNull(shadowOf(nm).getNotification(1));

		AlarmScheduler.snoozeAlarm(context, 1, snooze);
		// Id -1 clears any snooze, so the regular time is next again.
		AlarmScheduler.snoozeAlarm(context, -1, 0);
		assertEquals(regular, nextTrigger());

		alarm.setEnabled(false);
		AlarmScheduler.scheduleAlarm(context, alarm);
		// Scheduling a disabled alarm leaves nothing scheduled.
		assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void editedOneTimeAlarmIsStoredAndArmedAtItsNewTime() {
		Alarm alarm = (Alarm) dao.getById(1);
		// No repeat days makes this a one-time alarm.
		alarm.setDaysOfWeek(new DaysOfWeek(0));
		dao.updateAlarm(alarm);
		AlarmScheduler.enableAlarm(context, 1, true);
		alarm = (Alarm) dao.getById(1);
		// The hour moves by one with wrap, so 23 becomes 0.
		alarm.setHour((alarm.getHour() + 1) % 24);
		long time = AlarmScheduler.scheduleAlarm(context, alarm);
		// The computed trigger time is stored on the alarm row and is also the time that gets
		// armed.
		assertEquals(time, ((Alarm) dao.getById(1)).getTime());
		assertEquals(time, nextTrigger());
	}

	private long nextTrigger() {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).peekNextScheduledAlarm().triggerAtTime;
	}

	@Test
	public void disableExpiredAlarmsOnlyTurnsOffPassedFixedTimes() {
		Alarm alarm = (Alarm) dao.getById(1);
		alarm.setEnabled(true);
		alarm.setTime(System.currentTimeMillis() + 3600000);
		dao.updateAlarm(alarm);
		AlarmScheduler.disableExpiredAlarms(context);
		assertTrue(((Alarm) dao.getById(1)).isEnabled());

		alarm.setTime(0);
		dao.updateAlarm(alarm);
		AlarmScheduler.disableExpiredAlarms(context);
		// A time of 0 is left enabled, unlike a time that has passed.
		assertTrue(((Alarm) dao.getById(1)).isEnabled());

		alarm.setTime(System.currentTimeMillis() - 60000);
		dao.updateAlarm(alarm);
		AlarmScheduler.disableExpiredAlarms(context);
		assertFalse(((Alarm) dao.getById(1)).isEnabled());
	}

	@Test
	public void alarmDaoKeepsEveryField() {
		Alarm alarm = (Alarm) dao.getById(1);
		alarm.setEnabled(true);
		alarm.setHour(6);
		alarm.setMinutes(5);
		// 0x41 sets bits 0 and 6, Monday and Sunday under the layout checked below.
		alarm.setDaysOfWeek(new DaysOfWeek(0x41));
		alarm.setTime(1700000000000L);
		alarm.setVibrate(true);
		alarm.setAlert(null);
		alarm.setSnooze(15);
		alarm.setLabel("label");
		alarm.setMessage("message");
		dao.updateAlarm(alarm);

		Alarm read = (Alarm) dao.getById(1);
		assertTrue(read.isEnabled());
		assertEquals(6, read.getHour());
		assertEquals(5, read.getMinutes());
		assertEquals(0x41, read.getDaysOfWeek().getBits());
		assertEquals(1700000000000L, read.getTime());
		assertTrue(read.isVibrate());
		// A null alert is read back as the text silent.
		assertEquals("silent", read.getAlert().toString());
		assertEquals(15, read.getSnooze());
		assertEquals("label", read.getLabel());
		assertEquals("message", read.getMessage());
	}

	@Test
	public void daysOfWeekStartOnMonday() {
		DaysOfWeek days = new DaysOfWeek(0);
		assertEquals("永不", days.describe(context, true));
		// With no days set, the flag chooses between a never label and an empty string.
		assertEquals("", days.describe(context, false));
		days.setDay(0, true);
		assertEquals("Monday", days.describe(context, true));
		days.setDay(6, true);
		assertArrayEquals(new boolean[] { true, false, false, false, false, false, true }, days.getBooleanArray());
		assertEquals("Mon、Sun", days.describe(context, true));
		days.setDay(0, false);
		// Clearing Monday leaves only bit 6, Sunday, which is 0x40.
		assertEquals(0x40, days.getBits());
		// All seven bits, 0x7f, give the every-day label instead of a list of days.
		assertEquals("每天", new DaysOfWeek(0x7f).describe(context, true));
	}
}
