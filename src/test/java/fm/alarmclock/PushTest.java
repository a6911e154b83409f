/*
 * Delivers push payloads through MiPushClient.deliverMessage as JSON with PushDTO's keys. It then
 * checks the posted notification, its launch intent, preference flags and the report the app sends
 * to a local StubServer. The server listens on the port of the server_url string resource, so the
 * app's requests reach it. Preferences decide whether a news push (101) is shown, while a reply
 * push (102) is shown either way.
 */
package fm.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.URI;

import fm.alarmclock.activity.StartActivity;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.stubserver.StubServer;
import fm.mobile.extend.helper.DateHelper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final int NOTIFICATION_ID = 421752145;

	private MyApplication app;
	private StubServer stub = new StubServer();
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		server = StubServer.start(stub, URI.create(app.getString(R.string.server_url)).getPort());
	}

	@After
	public void stopServer() {
		// start may have thrown, which leaves server null.
		if (server != null) {
			server.stop(0);
		}
	}

	private Notification push(int type, int messageId) {
		MiPushClient.deliverMessage("{\"type\":" + type + ",\"messageId\":" + messageId
				+ ",\"title\":\"听会早新闻\",\"message\":\"第" + messageId + "条\"}", null, null);
		// Idling the main looper runs the work the delivery posted, so the notification exists
		// before it is read.
		ShadowLooper.idleMainLooper();
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// Every notice is looked up under this one fixed id, so a later notice replaces an earlier
		// one; null means nothing was posted.
		return notifications.getNotification(NOTIFICATION_ID);
	}

	@Test
	public void newsPushShowsNoticeThatLaunchesWithItsIdAndIsReportedSeen() {
		Notification notification = push(101, 7);

		assertEquals("听会早新闻", shadowOf(notification).getContentTitle());
		assertEquals("第7条", shadowOf(notification).getContentText());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(6, open.getIntExtra("from", 0));
		assertEquals(7, open.getIntExtra("msgId", 0));
		// The stub records each seen-report body. One push must give exactly one report, carrying
		// its id under pushMessageId.
		assertEquals(1, stub.seenPushes.size());
		assertEquals(7, stub.seenPushes.get(0).get("pushMessageId"));
		// a later notice opens with its own message
		assertEquals(8, shadowOf(push(101, 8).contentIntent).getSavedIntent().getIntExtra("msgId", 0));
	}

	@Test
	public void newsPushOnlyWhenEnabledAndTodayNotPlayed() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CacheKey.PUSH_NEWS.getKey(), false).commit();
		// With PUSH_NEWS off, a news push posts nothing.
		assertNull(push(101, 1));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CacheKey.PUSH_NEWS.getKey(), true)
				.putInt(CacheKey.CURRENT_ISSUE.getKey(), DateHelper.issue()).commit();
		// CURRENT_ISSUE equal to today's DateHelper.issue() also suppresses the notice; one less,
		// as set below, lets it show.
		assertNull(push(101, 2));

		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(CacheKey.CURRENT_ISSUE.getKey(), DateHelper.issue() - 1).commit();
		assertEquals("第3条", shadowOf(push(101, 3)).getContentText());
	}

	@Test
	public void replyPushSetsFeedbackBadge() {
		// News pushes are switched off to show that type 102 is posted regardless.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(CacheKey.PUSH_NEWS.getKey(), false).commit();

		assertEquals("第9条", shadowOf(push(102, 9)).getContentText());
		// A reply sets the COMMENT flag in the app's preferences as well as the in-memory
		// commentNotified flag.
		assertTrue(app.getPreferences(app).getBoolean(CacheKey.COMMENT.getKey(), false));
		assertTrue(app.getCommentNotified());
		// The app also broadcasts an intent whose action is Intent.EXTRA_TEXT.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> Intent.EXTRA_TEXT.equals(i.getAction())));
	}
}
