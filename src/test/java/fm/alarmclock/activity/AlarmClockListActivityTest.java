/*
 * Checks the alarm list screen against the alarm in database row 1. Its switch schedules or
 * cancels the alarm and reports the change to a StubServer. The edit dialogs change the time and
 * repeat days, save them and turn the alarm on. Scheduled times are compared with
 * AlarmScheduler.nextOccurrence, so the tests do not depend on the current date.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.R;
import fm.alarmclock.common.AlarmScheduler;
import fm.alarmclock.dao.AlarmDao;
import fm.alarmclock.dao.DatabaseHelper;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.entity.DaysOfWeek;
import fm.alarmclock.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AlarmClockListActivityTest {

	@Before
	public void setUp() {
		// Forces a new database and runs AsyncTasks inline on the calling thread, so their results
		// are in place before the next assertion.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void switchSchedulesTheAlarmAndReportsIt() throws Exception {
		StubServer stub = new StubServer();
		// The server is stopped in finally, so a failed assertion does not leave the port bound
		// for later tests.
		HttpServer server = StubServer.start(stub, StubServer.defaultPort());
		try {
			AlarmClockListActivity activity = Robolectric.buildActivity(AlarmClockListActivity.class).setup().get();
			assertEquals("7:30", text(activity, R.id.time));
			Switch enable = (Switch) activity.findViewById(R.id.alarmclock_bt);
			assertFalse(enable.isChecked());

			enable.performClick();
			// DaysOfWeek(31) sets the five low bits, the days reported below as 一 to 五. The
			// trigger must be the next such 7:30.
			assertEquals(AlarmScheduler.nextOccurrence(7, 30, new DaysOfWeek(31)).getTimeInMillis(),
					alarms(activity).peekNextScheduledAlarm().triggerAtTime);
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("闹钟将在"));
			// The stub is expected to hold a single entry for this alarm, so the report after the
			// second click replaces the first.
			JSONObject report = stub.alarms.values().iterator().next();
			assertTrue(report.getBooleanValue("enabled"));
			assertEquals("一、二、三、四、五", report.getString("clockModel"));
			assertEquals("7:30", report.getString("alarmDate"));

			enable.performClick();
			assertNull(alarms(activity).peekNextScheduledAlarm());
			assertFalse(stub.alarms.values().iterator().next().getBooleanValue("enabled"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void pickingTimeAndRepeatDaysTurnsTheAlarmOn() {
		AlarmClockListActivity activity = Robolectric.buildActivity(AlarmClockListActivity.class).setup().get();
		activity.findViewById(R.id.alarmclock_edit_button).performClick();
		AlertDialog timeDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) timeDialog.findViewById(R.id.timePicker);
		picker.setCurrentHour(6);
		picker.setCurrentMinute(5);

		timeDialog.findViewById(R.id.repeat_alarmclock_layout).performClick();
		AlertDialog daysDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// lay the list out, as a shown dialog is, so the ticks start from the alarm's days
		ShadowLooper.idleMainLooper();
		// untick Friday, tick Sunday
		shadowOf(daysDialog).clickOnItem(4);
		shadowOf(daysDialog).clickOnItem(6);
		// Confirming the days dialog writes the summary back into the time dialog once the looper
		// idles.
		daysDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Mon、Tue、Wed、Thu、Sun", ((TextView) timeDialog.findViewById(R.id.set_repeat_alarmclock)).getText().toString());

		// Confirming the time dialog saves the alarm, enables it and schedules it.
		timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(((Switch) activity.findViewById(R.id.alarmclock_bt)).isChecked());
		// Minutes are zero-padded and hours are not, giving 6:05.
		assertEquals("6:05", text(activity, R.id.time));
		assertEquals("Mon、Tue、Wed、Thu、Sun", text(activity, R.id.alarmclock_week));
		Alarm stored = (Alarm) new AlarmDao(activity).getById(1);
		assertTrue(stored.isEnabled());
		assertEquals(6, stored.getHour());
		assertEquals(5, stored.getMinutes());
		// Monday to Friday is 0x1f. Clearing Friday's bit 4 leaves 0x0f, and setting Sunday's bit
		// 6 gives 0x4f.
		assertEquals(0x4f, stored.getDaysOfWeek().getBits());
		assertEquals(AlarmScheduler.nextOccurrence(6, 5, new DaysOfWeek(0x4f)).getTimeInMillis(),
				alarms(activity).peekNextScheduledAlarm().triggerAtTime);
	}

	private static String text(AlarmClockListActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static ShadowAlarmManager alarms(Context context) {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}
}
