/*
 * Drives an alarm from scheduling through ringing to dismissal, snooze, timeout and interruption,
 * using Robolectric's shadow AlarmManager, media players, audio and telephony services. Firing a
 * scheduled alarm makes the app request the AlarmKlaxon service and the AlarmAlert screen.
 * Robolectric only records those starts, so the tests build each one by hand from the captured
 * intents. Every test reads alarm row 1 through AlarmDao, and a fresh database is forced before
 * each test.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.R;
import fm.alarmclock.common.AlarmScheduler;
import fm.alarmclock.dao.AlarmDao;
import fm.alarmclock.dao.DatabaseHelper;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.service.AlarmKlaxon;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmAlertTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	@Before
	public void freshDatabase() {
		// DatabaseHelper keeps a static instance that would otherwise carry over from an earlier
		// test. Clearing it makes the next AlarmDao open a new database.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
	}

	/** The players the klaxon creates, in order; the default alarm sound plays for a minute. */
	private List<ShadowMediaPlayer> ringingPlayers() {
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The listener must be in place before the klaxon creates a player, so call this method
		// before starting the klaxon. The returned list fills as players are created.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Registers the default alarm ringtone as a 60000 ms clip with no preparation delay, so a
		// shadow player given that source can prepare and start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		return players;
	}

	@Test
	public void scheduledAlarmRingsAndDismissGoesToTheMainScreen() throws Exception {
		List<ShadowMediaPlayer> players = ringingPlayers();
		Alarm alarm = seedAlarm();
		alarm.setEnabled(true);
		AlarmScheduler.scheduleAlarm(app, alarm);
		// fireAlarm sends the scheduled PendingIntent, and idling the looper delivers the
		// resulting broadcast.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();

		Intent ring = shadowOf(app).getNextStartedService();
		assertEquals(AlarmKlaxon.class.getName(), ring.getComponent().getClassName());
		// Creates the service, then runs onStartCommand with the captured intent, flags 0 and
		// start id 1.
		Robolectric.buildService(AlarmKlaxon.class, ring).create().startCommand(0, 1);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		// a repeating alarm is armed again
		assertNotNull(alarms.peekNextScheduledAlarm());

		Intent show = shadowOf(app).getNextStartedActivity();
		AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class, show).setup().get();
		// Dismiss must finish the screen, open FmMainActivity and stop the klaxon. The stop intent
		// carries the ALARM_ALERT action.
		screen.findViewById(R.id.dismiss).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(FmMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("fm.tinghui.alarmclock.ALARM_ALERT", shadowOf(app).getNextStoppedService().getAction());
	}

	@Test
	public void snoozeRingsAgainUntilCancelledFromTheNotification() throws Exception {
		AlarmAlert screen = showAlert();
		// Reading the clock before and after the click bounds the snooze trigger. It must fall
		// between before + 300000 and now + 300000 ms, which is five minutes from either reading.
		long before = System.currentTimeMillis();
		screen.findViewById(R.id.snooze).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("闹钟将在5分钟后再响", ShadowToast.getTextOfLatestToast());
		long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
		assertTrue(trigger >= before + 300000 && trigger <= System.currentTimeMillis() + 300000);

		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// The snooze notification is posted under id 1, and sending its content intent cancels the
		// snooze.
		shadowOf(nm).getNotification(1).contentIntent.send();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(nm).getNotification(1));
		// the seed alarm is off, so nothing is left to ring
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void volumeKeySnoozesOnRelease() {
		AlarmAlert screen = showAlert();
		// Key down is consumed but changes nothing: the screen stays and no snooze is scheduled.
		// Only the release snoozes.
		assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertFalse(screen.isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
		assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertTrue(screen.isFinishing());
		// A loose bound, more than four minutes ahead, for a snooze that is five minutes long.
		assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime > System.currentTimeMillis() + 240000);
	}

	@Test
	public void ringingEndsAfterTenMinutesOrOnACall() {
		AlarmAlert screen = showAlert();
		// The klaxon is started directly with the alarm extra, bypassing the scheduler.
		Intent ring = new Intent(app, AlarmKlaxon.class).putExtra("intent.extra.alarm", seedAlarm());
		AlarmKlaxon klaxon = Robolectric.buildService(AlarmKlaxon.class, ring).create().startCommand(0, 1).get();
		// idleFor advances the paused main looper's clock. At nine minutes the alert is still up,
		// and the tenth minute triggers the timeout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(shadowOf(klaxon).isStoppedBySelf());
		// the "alarm_killed" broadcast closes the alert
		assertTrue(screen.isFinishing());
		assertEquals(FmMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		AlarmKlaxon second = Robolectric.buildService(AlarmKlaxon.class, ring).create().startCommand(0, 1).get();
		// Switching the shadow call state to ringing notifies the klaxon's call listener, and the
		// test expects the klaxon to stop at once.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(shadowOf(second).isStoppedBySelf());
	}

	@Test
	public void ringingPausesForATransientFocusLossAndPlaysAgainOnGain() {
		List<ShadowMediaPlayer> players = ringingPlayers();
		Intent ring = new Intent(app, AlarmKlaxon.class).putExtra("intent.extra.alarm", seedAlarm());
		Robolectric.buildService(AlarmKlaxon.class, ring).create().startCommand(0, 1);
		// Takes the listener the klaxon passed with its last focus request, so focus changes can
		// be simulated by calling it.
		AudioManager.OnAudioFocusChangeListener focus = shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		ShadowLooper.idleMainLooper();
		assertEquals(ShadowMediaPlayer.State.PAUSED, players.get(0).getState());
		focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		ShadowLooper.idleMainLooper();
		// Checks the last player created, since regaining focus may start a new player rather than
		// resume the first.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
	}

	@Test
	public void alertOfADeletedAlarmShowsAndOnlyDismisses() {
		Alarm alarm = seedAlarm();
		// The alarm is read before its row is deleted, so the intent still carries it.
		new AlarmDao(app).deleteWhere("_id=1");
		AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class,
				new Intent(app, AlarmAlert.class).putExtra("intent.extra.alarm", alarm)).setup().get();
		assertFalse(screen.findViewById(R.id.snooze).isEnabled());
		// performClick runs the listener even on a disabled view, so the screen must still close
		// without scheduling a snooze.
		screen.findViewById(R.id.snooze).performClick();
		assertTrue(screen.isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	private Alarm seedAlarm() {
		return (Alarm) new AlarmDao(app).getById(1);
	}

	/**
	 * Opens the alert for row 1 without any klaxon running.
	 */
	private AlarmAlert showAlert() {
		Intent intent = new Intent(app, AlarmAlert.class).putExtra("intent.extra.alarm", seedAlarm());
		return Robolectric.buildActivity(AlarmAlert.class, intent).setup().get();
	}
}
