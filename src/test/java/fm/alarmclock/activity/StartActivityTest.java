/*
 * Checks the launch screen and its two startup tasks against a local stub HTTP server. Each test
 * starts from a new database by dropping the DatabaseHelper singleton, and stops the stub if one
 * was started. StartupSyncTask reports a push click, uploads played and playing items that are not
 * yet recorded, and sends offline feedback; FlowCheckTask resets an old monthly data count and
 * drops cache of an older issue. The launch tests poll with await, because the tasks run on
 * background threads and finish only after a real network round trip; the task tests call run
 * directly instead.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.MyApplication;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.common.MessageSource;
import fm.alarmclock.dao.DatabaseHelper;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.dao.FlowDao;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Feedback;
import fm.alarmclock.entity.Flow;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.stubserver.StubServer;
import fm.mobile.extend.helper.DateHelper;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	StubServer stub = new StubServer();
	HttpServer server;

	@Before
	public void freshDatabase() {
		// DatabaseHelper is a static singleton; clearing it makes the next DAO open a new database
		// in this test's application.
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	void startServer() throws Exception {
		server = StubServer.start(stub, StubServer.defaultPort());
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 50 ms for up to 200 rounds, about 10 s, then drains the main looper even if
		// the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
		ShadowLooper.idleMainLooper();
	}

	static Resource resource(int id, boolean play, boolean played, boolean threeG, boolean recorded) {
		Resource r = new Resource();
		r.setId(id);
		r.setName("n" + id);
		r.setPlay(play);
		r.setPlayed(played);
		r.set3GDownload(threeG);
		r.setRecord(recorded);
		// A fixed base plus the id gives each row its own play time.
		r.setPlayTime(1700000000000L + id);
		return r;
	}

	@Test
	public void launchFromPushSyncsAndOpensMainScreen() throws Exception {
		startServer();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(CacheKey.FIRST_LOAD.getKey(), false).commit();
		PlayerDao players = new PlayerDao(RuntimeEnvironment.getApplication());
		// Row 11 is played, row 12 is playing on 3G, row 13 is played but already recorded, and
		// row 14 was never played.
		players.insert(resource(11, false, true, false, false));
		players.insert(resource(12, true, false, true, false));
		players.insert(resource(13, false, true, false, true));
		players.insert(resource(14, false, false, false, false));
		Feedback pending = new Feedback();
		pending.setMessage("离线时写的反馈");
		pending.setCreateAt("2024-01-01 08:00:00");
		pending.setMessageSource(MessageSource.User);
		FeedbackDao feedbacks = new FeedbackDao(RuntimeEnvironment.getApplication());
		feedbacks.insert(pending);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
				.putExtra("from", 6).putExtra("msgId", 42);
		StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		// Waits until the next screen is started and the pending feedback is marked as sent, both
		// of which happen after requests to the stub.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null && ((Feedback) feedbacks.getById(pending.getId())).getSend() == 1);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FmMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(1, stub.seenPushes.size());
		assertEquals(42, stub.seenPushes.get(0).getIntValue("pushMessageId"));
		assertTrue(stub.seenPushes.get(0).getBooleanValue("clicked"));
		// flags are inverted: played gives 0, a 3G download gives 0
		assertEquals(2, stub.playRecords.size());
		JSONObject played = stub.playRecords.get(0), playing = stub.playRecords.get(1);
		assertEquals(11, played.getIntValue("resourceId"));
		assertEquals(0, played.getIntValue("playFlag"));
		assertEquals(1, played.getIntValue("threeG"));
		assertEquals(12, playing.getIntValue("resourceId"));
		assertEquals(1, playing.getIntValue("playFlag"));
		assertEquals(0, playing.getIntValue("threeG"));
		List<Resource> unrecorded = players.queryList("isRecord=0", null);
		// Rows 11 and 12 become recorded after the upload, 13 was recorded already, so only 14 is
		// left.
		assertEquals(1, unrecorded.size());
		assertEquals(14, unrecorded.get(0).getId().intValue());
		assertEquals("离线时写的反馈", stub.comments.get(0).getMessage());
	}

	@Test
	public void firstLaunchOpensTheGuideAndReportsNothing() throws Exception {
		startServer();
		// First-load is not set, so it keeps its default and the guide opens instead of the main
		// screen.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// no push extra, no played item: no report and no upload
		assertTrue(stub.seenPushes.isEmpty());
		assertTrue(stub.playRecords.isEmpty());
	}

	@Test
	public void failedUploadIsRetriedAtTheNextLaunch() throws Exception {
		// The activity is only built and never created, so the tasks run directly against it.
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).get();
		PlayerDao players = new PlayerDao(activity);
		players.insert(resource(21, false, true, false, false));
		// No stub is running yet, so the upload fails and row 21 stays unrecorded.
		new StartupSyncTask(activity).run();
		assertEquals(1, players.queryList("isRecord=0", null).size());

		startServer();
		// The second run finds the same row and uploads it.
		new StartupSyncTask(activity).run();
		assertEquals(0, players.queryList("isRecord=0", null).size());
		assertEquals(21, stub.playRecords.get(0).getIntValue("resourceId"));
	}

	@Test
	public void flowCheckResetsOldMonthAndDropsCacheOfOlderIssue() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).get();
		// The activity was never created, so its app field is set here by hand.
		activity.app = (MyApplication) activity.getApplicationContext();
		FlowDao flows = new FlowDao(activity);
		// The flow row gets usage 50 and a start 40 days back, which is older than a month.
		flows.execSql("update flow set usedFlow=50,createAt=? where _id=1", new Object[]{System.currentTimeMillis() - 40L * 24 * 3600 * 1000});
		File cached = new File(activity.getExternalFilesDir(null), "a.mp3");
		assertTrue(cached.createNewFile());
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putInt(CacheKey.CURRENT_ISSUE.getKey(), DateHelper.issue()).commit();
		new FlowCheckTask(activity).run();
		Flow flow = (Flow) flows.getById(1);
		// The used amount is reset to 0 and the start time is set to about now.
		assertEquals(0, flow.getUsedFlow());
		assertTrue(System.currentTimeMillis() - flow.getCreateAt() < 60000);
		// The stored issue equals today's issue, so the cache is kept.
		assertTrue(cached.exists());

		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putInt(CacheKey.CURRENT_ISSUE.getKey(), DateHelper.issue() - 1).commit();
		// An issue one lower counts as older, and its cached files are deleted.
		new FlowCheckTask(activity).run();
		assertFalse(cached.exists());
	}
}
