/*
 * Checks the feedback screen. It loads replies from the server, sends a typed message, stores each
 * message once in the feedback table with a send flag, and resends unsent messages from
 * StartupSyncTask. The stub server is started only where a test needs it; without it requests
 * fail, which is how the offline case is produced.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.R;
import fm.alarmclock.dao.DatabaseHelper;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.entity.Feedback;
import fm.alarmclock.stubserver.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
	static final String REPLY1 = "感谢您的反馈，我们会尽快改进！", REPLY2 = "新版本已修复播放中断的问题，欢迎更新体验。";
	StubServer stub = new StubServer();
	HttpServer server;

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		// A fresh database per test, and AsyncTasks run inline, so loading and sending finish
		// within the idle that follows them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// Only tests that started a server have one to stop.
		if (server != null) server.stop(0);
	}

	static FeedbackActivity open() {
		FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Idling lets the load finish, and the progress dialog must be hidden by then.
		ShadowLooper.idleMainLooper();
		assertFalse(activity.progressDialog.isShowing());
		return activity;
	}

	static List<String> shown(FeedbackActivity activity) {
		List<String> messages = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			messages.add(((Feedback) activity.adapter.getItem(i)).getMessage());
		}
		return messages;
	}

	static void send(FeedbackActivity activity, String text) {
		((EditText) activity.findViewById(R.id.feedback_content)).setText(text);
		activity.findViewById(R.id.feedback_button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static List<Feedback> userRows(FeedbackActivity activity) {
		// Returns only the rows whose source column is 'User'.
		return new FeedbackDao(activity).queryList("source='User'", null);
	}

	@Test
	public void showsRepliesSendsAndKeepsEachMessageOnce() throws Exception {
		server = StubServer.start(stub, StubServer.defaultPort());
		FeedbackActivity activity = open();
		// The stub's two replies are listed before anything is sent.
		assertEquals(Arrays.asList(REPLY1, REPLY2), shown(activity));

		send(activity, "播放很流畅");
		assertEquals(Arrays.asList(REPLY1, REPLY2, "播放很流畅"), shown(activity));
		assertEquals("", ((EditText) activity.findViewById(R.id.feedback_content)).getText().toString());
		assertEquals("播放很流畅", stub.comments.get(0).getMessage());
		// A successful send sets the row's send flag to 1.
		assertEquals(1, userRows(activity).get(0).getSend());

		send(activity, "");
		assertEquals("亲，请先填写反馈内容！", ShadowToast.getTextOfLatestToast());
		// An empty message shows a toast and sends no request, so the stub still holds one
		// comment.
		assertEquals(1, stub.comments.size());
		assertEquals(3, shown(activity).size());

		// the server answers the stored messages again; none is stored twice
		assertEquals(Arrays.asList(REPLY1, REPLY2, "播放很流畅"), shown(open()));
	}

	@Test
	public void messageSentOfflineIsResentAtTheNextLaunch() throws Exception {
		FeedbackActivity activity = open();
		send(activity, "离线反馈");
		// With no server running, the message is kept with send 0 and is still shown when the
		// screen reopens.
		assertEquals(0, userRows(activity).get(0).getSend());
		assertEquals(Arrays.asList("离线反馈"), shown(open()));

		server = StubServer.start(stub, StubServer.defaultPort());
		// run() is called directly on a StartActivity that was built but not created. It posts the
		// unsent row and sets its send flag to 1.
		new StartupSyncTask(Robolectric.buildActivity(StartActivity.class).get()).run();
		assertEquals("离线反馈", stub.comments.get(0).getMessage());
		assertEquals(1, userRows(activity).get(0).getSend());
	}
}
