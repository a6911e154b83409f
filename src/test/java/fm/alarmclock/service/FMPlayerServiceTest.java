/*
 * Exercises FMPlayerService under Robolectric with a shadowed MediaPlayer that gives every
 * registered URL a 60 second length. setUp groups three resources into two channels through the
 * application. send starts the service the way the activities do, creating it on first use. It
 * then drains the service's private worker looper, reached by reflection, and the main looper, so
 * queued work and player callbacks finish before assertions run. click reproduces a tap on the
 * foreground notification and feeds the resulting service intent back through send. tearDown
 * destroys the service unless the test has already done so and cleared controller.
 */
package fm.alarmclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.stubserver.StubServer;
import fm.alarmclock.util.ResourceFileFinder;

@RunWith(RobolectricTestRunner.class)
public class FMPlayerServiceTest {

	private MyApplication app;
	private ServiceController<FMPlayerService> controller;
	/**
	 * Incremented on each send, so every startCommand gets a new start id.
	 */
	private int startId;

	@Before
	public void setUp() {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		// channel 1 holds news 1 and 2, channel 2 holds news 3
		app.groupBySort(Arrays.asList(resource(1, 1), resource(2, 1), resource(3, 2)));
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
	}

	private Resource resource(int id, int sort) {
		Resource r = new Resource();
		r.setId(id);
		r.setSort(sort);
		r.setName("news " + id);
		r.setCategoryName("channel " + sort);
		r.setUrl(url(id));
		// The shadow player can only prepare sources it has media info for: here a 60000 ms length
		// with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(r.getUrl()), new MediaInfo(60000, 0));
		return r;
	}

	private static String url(int id) {
		return "http://127.0.0.1:8089/audio/yaowen-" + id + ".wav";
	}

	/** Sends the action as the activities do and lets the worker and the player's callbacks run. */
	private FMPlayerService send(String action) {
		Intent intent = new Intent(app, FMPlayerService.class).setAction(action);
		// Built once, with the first intent; later calls reuse the same service instance.
		if (controller == null) {
			controller = Robolectric.buildService(FMPlayerService.class, intent).create();
		}
		controller.withIntent(intent).startCommand(0, ++startId);
		// The worker looper is reached by field name, so renaming the service's looper field
		// breaks every test here.
		shadowOf((Looper) ReflectionHelpers.getField(controller.get(), "looper")).idle();
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	/** Taps a shown button of the player's notification and hands the service the intent it starts. */
	private void click(int id) {
		shadowOf(app).clearStartedServices();
		// Applying the notification's RemoteViews yields real views whose click fires the pending
		// intent, which Robolectric records as a started service.
		View button = shadowOf(controller.get()).getLastForegroundNotification().contentView.apply(app, null).findViewById(id);
		// Checks visibility first, so a tap on a button the notification currently hides cannot
		// pass unnoticed.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// Because started services were cleared just before the tap, the next one is the intent
		// the tap produced.
		send(shadowOf(app).getNextStartedService().getAction());
	}

	private boolean isPlayingStatus() {
		// Registering a null receiver returns the last sticky CHANGE broadcast, so the current
		// play state is read without waiting.
		Intent status = app.registerReceiver(null, new IntentFilter("fm.alarmclock.service.CHANGE"));
		return status.getBooleanExtra("fm.alarmclock.service.IS_PLAYING", false);
	}

	private void assertSource(String path) {
		// Reads the data source from the service's player field through its shadow.
		assertEquals(DataSource.toDataSource(path), ((ShadowMediaPlayer) Shadow.extract(controller.get().player)).getDataSource());
	}

	@Test
	public void playPauseResumeFromTheNotificationAndCompletionRecordsAndGoesOn() throws Exception {
		StubServer stub = new StubServer();
		// Completion posts a play record to the stub, so this test needs the server running.
		HttpServer server = StubServer.start(stub, StubServer.defaultPort());
		try {
			BlockingQueue<Intent> updates = new LinkedBlockingQueue<Intent>();
			// Collects UPDATE broadcasts so the loop below can wait for the one that carries the
			// duration.
			app.registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					updates.add(intent);
				}
			}, new IntentFilter("fm.alarmclock.service.UPDATE"));
			FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
			assertTrue(service.isPlaying());
			assertSource(url(1));
			assertTrue(isPlayingStatus());
			// Starting playback also asks the download service to fetch the next file.
			assertEquals("fm.alarmclock.service.DOWNLOAD_NEXT", shadowOf(app).getNextStartedService().getAction());
			Intent update = null;
			// Waits up to 30 rounds of 100 ms, idling the main looper each time, because the
			// update can arrive after the worker has finished.
			for (int i = 0; i < 30 && update == null; i++) {
				ShadowLooper.idleMainLooper();
				update = updates.poll(100, TimeUnit.MILLISECONDS);
			}
			assertEquals(60000, update.getIntExtra("fm.alarmclock.service.DURATION", 0));

			click(R.id.statusbar_pause);
			assertFalse(service.isPlaying());
			assertFalse(isPlayingStatus());
			click(R.id.statusbar_resume);
			assertTrue(service.isPlaying());

			// Advancing 61 seconds passes the 60 second length, so playback completes and moves on
			// to index 1.
			ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
			assertEquals(1, app.getCurrentIndex());
			assertSource(url(2));
			// The play record reaches the stub from another thread, so its arrival is polled for
			// up to 5 seconds.
			for (int i = 0; i < 50 && stub.playRecords.isEmpty(); i++) {
				Thread.sleep(100);
			}
			assertEquals(1, stub.playRecords.get(0).getIntValue("resourceId"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void nextAndPreviousKeepOrderAcrossChannelsAndStopAtTheEnd() throws Exception {
		FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
		// PLAYPREVIOUS on the first item of the first channel stays at index 0.
		send("fm.alarmclock.service.PLAYPREVIOUS");
		assertEquals(0, app.getCurrentIndex());
		send("fm.alarmclock.service.PLAYNEXT");
		// a second tap within 2 s is ignored
		send("fm.alarmclock.service.PLAYNEXT");
		assertEquals(1, app.getCurrentIndex());
		assertSource(url(2));
		// later sleeps past the 2 second guard, so the next tap counts.
		later();
		// Past the last item of channel 1, playback moves to the first item of channel 2: group 1,
		// index 0, news 3.
		send("fm.alarmclock.service.PLAYNEXT");
		assertEquals(1, app.getSelectedGroup());
		assertEquals(0, app.getCurrentIndex());
		assertSource(url(3));
		send("fm.alarmclock.service.PLAYPREVIOUS");
		assertEquals(1, app.getSelectedGroup());
		later();
		// Skipping forward from the last item of the last channel makes the service stop itself.
		send("fm.alarmclock.service.PLAYNEXT");
		assertTrue(shadowOf(service).isStoppedBySelf());
		controller.destroy();
		controller = null;
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "fm.alarmclock.service.CLOSE".equals(i.getAction())));
	}

	@Test
	public void cachedFileIsPreferredAndOfflineSkipsUncachedItems() throws Exception {
		// An empty file is created for news 2 and given media info, so the player can open it as
		// if it had been downloaded.
		File file = new File(app.getExternalFilesDir(null), ResourceFileFinder.fileName((Resource) app.getResourceList().get(1)));
		assertTrue(file.createNewFile());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new MediaInfo(60000, 0));
		app.setCurrentIndex(1);
		send("fm.alarmclock.service.PLAY_ENTRY");
		// With the file present, the player uses its local path instead of the URL.
		assertSource(file.getAbsolutePath());
		// A null active network means offline. Starting at news 1, which has no file, moves on to
		// the downloaded item at index 1.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.setCurrentIndex(0);
		FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
		assertEquals(1, app.getCurrentIndex());
		assertTrue(service.isPlaying());
	}

	@Test
	public void callPausesAndRewindsThreeSecondsAfter() {
		FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
		// After ten seconds of playback a ringing call pauses it. When the call ends, position
		// 7000 shows a 3 second rewind from 10000.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		ShadowTelephonyManager phone = shadowOf(service.getSystemService(TelephonyManager.class));
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(service.isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		ShadowLooper.idleMainLooper();
		assertTrue(service.isPlaying());
		assertEquals(7000, service.getPosition());
	}

	@Test
	public void shakeSkipsOnlyOnceTheSensorIsRegistered() {
		SensorManager sensors = app.getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// A y reading of 25 with 9.8 on z is expected to count as a shake. Before
		// REGISTER_SHAKE_SENSOR it has no effect.
		SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 25f, 9.8f}).build();
		FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
		shadowOf(sensors).sendSensorEventToListeners(shake);
		assertEquals(0, app.getCurrentIndex());
		send("fm.alarmclock.service.REGISTER_SHAKE_SENSOR");
		shadowOf(sensors).sendSensorEventToListeners(shake);
		// The skip is handled through the main looper, so the looper is drained before the index
		// is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(1, app.getCurrentIndex());
		// A detected shake also vibrates through the service's vibrator field.
		assertTrue(shadowOf(service.vibrator).isVibrating());
		// a stopped service leaves no listener behind to play on
		controller.destroy();
		controller = null;
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void anItemThatFailsThreeTimesDoesNotStopTheNextOne() {
		// Every prepare of news 1's URL throws, so each attempt fails and playback stays off.
		ShadowMediaPlayer.addException(DataSource.toDataSource(url(1)), new IOException("unreachable"));
		FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
		assertFalse(service.isPlaying());
		// Moving to index 1 and playing again must still succeed after those failures.
		app.setCurrentIndex(1);
		send("fm.alarmclock.service.PLAY_ENTRY");
		assertTrue(service.isPlaying());
		assertSource(url(2));
	}

	@Test
	public void autoCloseStopEndsTheSession() {
		FMPlayerService service = send("fm.alarmclock.service.PLAY_ENTRY");
		// With an auto-close index set, STOP_PLAYBACK makes the service stop itself and resets the
		// index to 0.
		app.setAutoCloseIndex(2);
		send("fm.alarmclock.service.STOP_PLAYBACK");
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(0, app.getAutoCloseIndex());
	}

	/** Rapid skip reads the wall clock. */
	private void later() throws InterruptedException {
		// 2050 ms clears the 2 second window with 50 ms to spare; idling the looper cannot stand
		// in for this sleep.
		Thread.sleep(2050);
	}
}
