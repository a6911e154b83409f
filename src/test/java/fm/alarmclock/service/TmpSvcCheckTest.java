package fm.alarmclock.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Vibrator;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDownloadManager;

import fm.alarmclock.MyApplication;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.receiver.AlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class TmpSvcCheckTest {
	@Test
	public void receiver() {
		Application app = RuntimeEnvironment.getApplication();
		Alarm a = new Alarm();
		a.setId(5);
		Parcel out = Parcel.obtain();
		a.writeToParcel(out, 0);
		Intent i = new Intent("fm.tinghui.alarmclock.ALARM_ALERT");
		i.putExtra("intent.extra.alarm_raw", out.marshall());
		new AlarmReceiver().onReceive(app, i);
		Intent s = shadowOf(app).getNextStartedService();
		System.out.println("service " + s);
		Alarm got = s.getParcelableExtra("intent.extra.alarm");
		assertEquals(Integer.valueOf(5), got.getId());
		Intent act = shadowOf(app).getNextStartedActivity();
		System.out.println("activity " + act);
		new AlarmReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
		Intent c = new Intent("cancel_snooze");
		c.putExtra("alarm_id", Integer.valueOf(5));
		new AlarmReceiver().onReceive(app, c);
	}

	@Test
	public void klaxon() {
		Alarm a = new Alarm();
		a.setId(3);
		Intent i = new Intent();
		i.putExtra("intent.extra.alarm", a);
		AlarmKlaxon k = Robolectric.buildService(AlarmKlaxon.class, i).create().startCommand(0, 1).get();
		Vibrator v = (Vibrator) k.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(v).isVibrating());
		System.out.println("mp " + k.mediaPlayer + " paused " + k.paused);
		ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.MINUTES);
		List<Intent> b = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		boolean killed = false;
		for (Intent x : b) killed |= "alarm_killed".equals(x.getAction());
		assertTrue(killed);
		assertFalse(shadowOf(v).isVibrating());
	}

	@Test
	public void download() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		FMDownloadService s = Robolectric.buildService(FMDownloadService.class).create().get();
		Resource r = new Resource();
		r.setId(7);
		r.setName("n");
		r.setUrl("http://localhost/a/news.mp3");
		long id = s.enqueueDownload(r);
		System.out.println("id " + id + " " + s.downloading);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager.ShadowRequest req = shadowOf(shadowOf(dm).getRequest(id));
		System.out.println("dest " + req.getDestination());
		s.downloadIds.add(id);
		File f = new File(app.getExternalFilesDir(null), "7.mp3");
		f.createNewFile();
		app.setResultCount(4);
		Intent c = new Intent(app, FMDownloadService.class);
		c.setAction("fm.alarmclock.service.CLEAR_CACHE");
		s.onStartCommand(c, 0, 1);
		assertFalse(f.exists());
		assertEquals(4, app.getOffset());
		assertEquals(0, s.downloadIds.size());
	}
}
