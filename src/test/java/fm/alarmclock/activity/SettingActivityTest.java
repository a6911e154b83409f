/*
 * Checks the settings screen: its five switches and when each reaches shared preferences, the
 * auto-close dialog that schedules or cancels a stop alarm for playback, and the clear-cache
 * dialog. Each test opens a resumed activity with open, then clicks controls. click returns the
 * latest alert dialog so that press can click one of its buttons and drain the main looper. Switch
 * changes are checked after back or home, which save them; the wire control and shake switches act
 * at once.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fm.alarmclock.R;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.service.FMPlayerService;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	static Switch toggle(SettingActivity activity, int id) {
		return (Switch) activity.findViewById(id);
	}

	/**
	 * The expected states are in layout order: wifi download, mobile download, push, wire control,
	 * shake.
	 */
	static void assertSwitches(SettingActivity a, boolean wifi, boolean mobile, boolean push, boolean wire, boolean shake) {
		assertEquals(wifi, toggle(a, R.id.wifi_download).isChecked());
		assertEquals(mobile, toggle(a, R.id.mobile_download).isChecked());
		assertEquals(push, toggle(a, R.id.push_news).isChecked());
		assertEquals(wire, toggle(a, R.id.wire_control).isChecked());
		assertEquals(shake, toggle(a, R.id.shake).isChecked());
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static AlertDialog click(SettingActivity activity, int id) {
		activity.findViewById(id).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void switchesAreSavedOnBackAndShownNextTime() {
		SettingActivity activity = open();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
		// The defaults are wifi download and push on, the other three off.
		assertSwitches(activity, true, false, true, false, false);
		for (int id : new int[]{R.id.wifi_download, R.id.mobile_download, R.id.push_news, R.id.wire_control, R.id.shake}) {
			toggle(activity, id).performClick();
		}
		// Turning shake on starts FMPlayerService with the register action.
		Intent shake = shadowOf(activity).getNextStartedService();
		assertEquals(FMPlayerService.class.getName(), shake.getComponent().getClassName());
		assertEquals("fm.alarmclock.service.REGISTER_SHAKE_SENSOR", shake.getAction());
		// wire control is written at once, the rest only on back
		assertTrue(sp.getBoolean(CacheKey.WIRE_CONTROL.getKey(), false));
		assertFalse(sp.contains(CacheKey.MOBILE_DOWNLOAD.getKey()));

		// Back saves the remaining switches and closes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(sp.getBoolean(CacheKey.WIFI_DOWNLOAD.getKey(), true));
		assertTrue(sp.getBoolean(CacheKey.MOBILE_DOWNLOAD.getKey(), false));
		assertFalse(sp.getBoolean(CacheKey.PUSH_NEWS.getKey(), true));
		assertTrue(sp.getBoolean(CacheKey.SHAKE.getKey(), false));

		SettingActivity again = open();
		// Every switch comes back flipped from the saved values.
		assertSwitches(again, false, true, false, true, true);
		toggle(again, R.id.shake).performClick();
		// Turning shake off sends the unregister action to the same service.
		assertEquals("fm.alarmclock.service.UNREGISTER_SHAKE_SENSOR", shadowOf(again).getNextStartedService().getAction());
		// the action bar's home button saves as back does
		toggle(again, R.id.wifi_download).performClick();
		shadowOf(again).clickMenuItem(android.R.id.home);
		assertTrue(again.isFinishing());
		assertFalse(sp.getBoolean(CacheKey.SHAKE.getKey(), true));
		assertTrue(sp.getBoolean(CacheKey.WIFI_DOWNLOAD.getKey(), false));
	}

	@Test
	public void autoCloseSchedulesThePlaybackStop() {
		SettingActivity activity = open();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		AlertDialog dialog = click(activity, R.id.auto_close_layout);
		// Choice 2 is the 30-minute entry, as the label check below shows.
		shadowOf(dialog).clickOnItem(2);
		// The time is taken just before confirming, so the alarm must fall between 1,800,000 ms
		// (30 minutes) later and 5 s after that.
		long before = System.currentTimeMillis();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, activity.app.getAutoCloseIndex());
		assertEquals("30分钟", ((TextView) activity.findViewById(R.id.auto_close_time_text)).getText().toString());
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).type);
		long delay = scheduled.get(0).triggerAtTime - before;
		assertTrue(delay >= 1800000 && delay < 1800000 + 5000);
		// The alarm's pending intent asks FMPlayerService to stop playback.
		Intent stop = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals("fm.alarmclock.service.STOP_PLAYBACK", stop.getAction());
		assertEquals(FMPlayerService.class.getName(), stop.getComponent().getClassName());

		// the next dialog starts on the saved choice; "off" cancels the scheduled stop
		dialog = click(activity, R.id.auto_close_layout);
		assertEquals(2, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, activity.app.getAutoCloseIndex());
		assertEquals("关闭", ((TextView) activity.findViewById(R.id.auto_close_time_text)).getText().toString());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void clearCacheDeletesFilesOnlyWhenConfirmed() throws Exception {
		SettingActivity activity = open();
		File cached = new File(activity.getExternalFilesDir(null), "1.mp3");
		assertTrue(cached.createNewFile());
		// A result count of 6 and an offset of 0 stand for a fully cached issue.
		activity.app.setResultCount(6);
		activity.app.setOffset(0);

		// Cancel leaves both the file and the offset as they were.
		press(click(activity, R.id.clear_cache_layout), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(cached.exists());
		assertEquals(0, activity.app.getOffset());

		press(click(activity, R.id.clear_cache_layout), DialogInterface.BUTTON_POSITIVE);
		// Confirming deletes the cached file and shows a toast.
		assertFalse(cached.exists());
		// everything is to fetch again
		assertEquals(6, activity.app.getOffset());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
	}
}
