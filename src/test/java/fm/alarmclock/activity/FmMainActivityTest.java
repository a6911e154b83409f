/*
 * Drives the main player screen under Robolectric against a local stub HTTP server, checking the
 * day's issue grouped into channels, the highlight in scrolled lists, caching through the download
 * service, and sharing. setUp makes AsyncTasks run inline, empties the player table, and starts
 * the stub on the port of the app's server URL, so every request the screen makes lands in the
 * stub's recorded lists; tearDown stops it. The static helpers are meant to be chained. open
 * builds a resumed activity, click and clickAndConfirm press controls, and idle drains the main
 * looper. runDownloads hands the screen's service intents to a service controller that a test can
 * pass back in for later actions.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import fm.alarmclock.R;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.service.FMDownloadService;
import fm.alarmclock.stubserver.StubServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FmMainActivityTest {

	/**
	 * Records what the screen sends, such as share reports in its shares list, so tests can assert
	 * on the request bodies.
	 */
	private final StubServer stub = new StubServer();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Background tasks run on the calling thread, so their results are in place as soon as the
		// triggering call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Context app = RuntimeEnvironment.getApplication();
		// DatabaseHelper is a static singleton, so rows outlive a test
		new PlayerDao(app).deleteWhere(null);
		// The port is read from the app's own server URL resource, so the screen's requests reach
		// this stub without any change to the app.
		server = StubServer.start(stub, Uri.parse(app.getString(R.string.server_url)).getPort());
	}

	@After
	public void tearDown() {
		// Stopping with no delay frees the port at once for the next test's server.
		server.stop(0);
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks a connected network of the given type as the active one; the screen's wifi and
		// mobile branches depend on this type.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static FmMainActivity open() {
		// setup takes the activity through create, start, resume and visible, so layout and the
		// first load have already run.
		return Robolectric.buildActivity(FmMainActivity.class).setup().get();
	}

	static String text(FmMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle() {
		// Runs everything queued on the main looper, such as posted UI updates and broadcast
		// receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(FmMainActivity activity, int id) {
		// the screen ignores a click within 50 ms of the one before
		ReflectionHelpers.setField(activity, "lastClickTime", 0L);
		activity.findViewById(id).performClick();
	}

	static void clickAndConfirm(FmMainActivity activity, int id, int message) {
		// Expects the click to open a confirmation dialog whose message is the given string; only
		// then is the positive button pressed.
		click(activity, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Runs the download service on the next intent the screen sent it; waits for its thread. */
	static ServiceController<FMDownloadService> runDownloads(FmMainActivity activity, String action, ServiceController<FMDownloadService> running) throws Exception {
		// Started services are skipped until one aimed at FMDownloadService turns up, because the
		// screen may start other services first.
		Intent intent;
		do {
			intent = shadowOf(activity).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(FMDownloadService.class.getName()));
		assertEquals(action, intent.getAction());
		// A controller passed in is reused, so the same service instance sees the later actions,
		// for example a stop or a clear after DOWNLOAD_ALL.
		ServiceController<FMDownloadService> service = running != null ? running : Robolectric.buildService(FMDownloadService.class, intent).create();
		service.withIntent(intent).startCommand(0, 1);
		// Each thread whose class is named DownloadThread is joined for up to 5 s, then the looper
		// is drained so results posted back to the UI are applied.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getSimpleName().equals("DownloadThread")) {
				t.join(5000);
			}
		}
		idle();
		return service;
	}

	/** Each shown control of the bottom row has a width on it; native graphics count the buttons' padding. */
	static void assertBottomRowFits(FmMainActivity activity) {
		idle();
		// The bottom row is found as the parent of the share button.
		ViewGroup row = (ViewGroup) activity.findViewById(R.id.share).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			View control = row.getChildAt(i);
			if (control.getVisibility() == View.VISIBLE) {
				// Hidden and gone controls are skipped; every visible one must have a width and
				// end inside the row.
				assertTrue(control.getWidth() > 0 && control.getRight() <= row.getWidth());
			}
		}
	}

	static List<Long> queued(DownloadManager dm) {
		List<Long> ids = new ArrayList<Long>();
		// Request ids 0 to 49 are scanned and those the shadow download manager holds are kept;
		// this is enough for the six downloads used here.
		for (long id = 0; id < 50; id++) {
			if (shadowOf(dm).getRequest(id) != null) {
				ids.add(id);
			}
		}
		return ids;
	}

	@Test
	public void showsTodaysIssueInChannelsAndRefreshGoesToTheServer() {
		FmMainActivity activity = open();
		// The stub's issue holds 6 resources in 3 channels, and the first channel, selected at
		// start, holds 2 of them.
		assertEquals(6, activity.app.getResultCount());
		assertEquals(3, activity.channelList.getAdapter().getCount());
		assertEquals("要闻", activity.channelList.getAdapter().getItem(0));
		assertEquals("科技", activity.channelList.getAdapter().getItem(2));
		assertEquals(2, activity.newsList.getAdapter().getCount());
		assertEquals(activity.newsList.getAdapter().getItem(0), text(activity, R.id.play_title));
		// The index reads position over count in the selected channel, starting at 1.
		assertEquals("1/2", text(activity, R.id.play_index));
		assertEquals("要闻", text(activity, R.id.news_list_title));
		assertEquals("要闻", activity.getTitle().toString());

		// the issue is stored now, so only a reload from the server can fail
		server.stop(0);
		click(activity, R.id.refresh);
		idle();
		assertEquals(activity.getString(R.string.fm_network_failure), ShadowToast.getTextOfLatestToast());
		// The failed reload must also hide the loading bar again.
		assertEquals(View.GONE, activity.loadingBar.getVisibility());
	}

	/**
	 * Taps the second row of the shown list, then lays the list out two rows high from that row on
	 * and taps the third: the second row gives up the highlight.
	 */
	static void tapSecondThenThirdRowScrolled(Runnable show, ListView list, ViewGroup.LayoutParams twoRows) {
		// The runnable opens the menu that holds the list.
		show.run();
		idle();
		// Tapping position 1 highlights the second row.
		list.performItemClick(list.getChildAt(1), 1, 1);
		show.run();
		// The row height is measured while the list still has its full height; the list is then
		// resized to exactly two rows.
		int row = list.getChildAt(0).getHeight();
		twoRows.height = 2 * row;
		list.setLayoutParams(twoRows);
		idle();
		// just past the first row, which then leaves the list
		list.scrollListBy(row + 1);
		assertEquals(1, list.getFirstVisiblePosition());
		// After the scroll, child 1 shows position 2 and child 0 shows position 1, the row tapped
		// before, which must now have lost its animation.
		list.performItemClick(list.getChildAt(1), 2, 2);
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.play_animation).getVisibility());
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.play_animation).getVisibility());
	}

	@Test
	public void tapsInScrolledListsTakeTheHighlightFromTheOldRow() {
		FmMainActivity activity = open();
		List<Resource> resources = new ArrayList<Resource>();
		for (int id = 1; id <= 5; id++) {
			Resource r = new Resource();
			r.setId(id);
			r.setName("news " + id);
			// channel 1 holds news 1 to 3, channels 2 and 3 one each
			r.setSort(Math.max(1, id - 2));
			r.setCategoryName("channel " + r.getSort());
			resources.add(r);
		}
		activity.app.groupBySort(resources);
		// Regrouping alone does not refresh the lists, so the screen is refreshed by hand before
		// the taps.
		activity.refreshWhenReady();
		// The news list is in the right-hand menu and gets linear layout params; the channel list
		// in the left menu gets frame layout params.
		tapSecondThenThirdRowScrolled(activity.getSlidingMenu()::showSecondaryMenu, activity.newsList,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Position 2 of the news list is the third news item, now the current one.
		assertEquals(2, activity.app.getCurrentIndex());
		tapSecondThenThirdRowScrolled(activity.getSlidingMenu()::showMenu, activity.channelList,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		assertEquals(2, activity.app.getSelectedGroup());
	}

	/**
	 * A fixed screen size and native graphics give the buttons real widths and padding, so the row
	 * check can measure them.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-hdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cachesSilentlyOnWifiCountsDoneAndClears() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FmMainActivity activity = open();
		// On wifi with storage mounted, caching starts at once with only a notice, without asking
		// first.
		assertEquals(activity.getString(R.string.fm_silent_download_notice), ShadowToast.getTextOfLatestToast());
		assertEquals("0/6", text(activity, R.id.player_cache_count));
		assertBottomRowFits(activity);
		ServiceController<FMDownloadService> service = runDownloads(activity, "fm.alarmclock.service.DOWNLOAD_ALL", null);

		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		List<Long> ids = queued(dm);
		assertEquals(6, ids.size());
		for (long id : ids) {
			DownloadManager.Request request = shadowOf(dm).getRequest(id);
			// The shadow download manager fetches nothing, so each file is copied by hand from the
			// stub URL to the requested destination and then the completion broadcast is sent.
			try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
				Files.copy(in, new File(shadowOf(request).getDestination().getPath()).toPath());
			}
			activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			idle();
		}
		// Each completion broadcast raises the count by one, so after six of them it reads 6/6.
		assertEquals("6/6", text(activity, R.id.player_cache_count));
		assertEquals("今日资讯已缓存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_cache).getVisibility());
		assertEquals(6, activity.getExternalFilesDir(null).list().length);
		assertBottomRowFits(activity);

		clickAndConfirm(activity, R.id.clear_cache, R.string.clear_notice);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cache).getVisibility());
		assertBottomRowFits(activity);
		// The clear request goes to the same service instance that ran the downloads.
		runDownloads(activity, "fm.alarmclock.service.CLEAR_CACHE", service);
		assertEquals(0, activity.getExternalFilesDir(null).list().length);
		// The offset is set back to the result count, 6, so the whole issue is to be fetched
		// again.
		assertEquals(6, activity.app.getOffset());
	}

	@Test
	public void mobileDataAsksFirstAndCancelRemovesTheDownloads() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FmMainActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cache).getVisibility());

		// On mobile data the cache button first asks for consent; confirming it starts the same
		// download action as on wifi.
		clickAndConfirm(activity, R.id.cache, R.string.use_3g_download);
		assertEquals("0/6", text(activity, R.id.player_cache_count));
		// While downloads run, the cancel controls are shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cancle_cache_layout).getVisibility());
		ServiceController<FMDownloadService> service = runDownloads(activity, "fm.alarmclock.service.DOWNLOAD_ALL", null);
		DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(6, shadowOf(dm).getRequestCount());

		clickAndConfirm(activity, R.id.cancel_cache, R.string.cancel_notice);
		runDownloads(activity, "fm.alarmclock.service.DOWNLOAD_STOP", service);
		// Stopping removes all six queued requests from the download manager, and the cache button
		// comes back.
		assertEquals(0, shadowOf(dm).getRequestCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cache).getVisibility());
	}

	@Test
	public void sharesToWeChatWhenInstalledMarksAndReportsIt() {
		network(ConnectivityManager.TYPE_MOBILE);
		FmMainActivity activity = open();
		Resource current = activity.app.getCurrentResource();

		// The package is not installed yet, so the share fails with a toast and the dialog closes.
		click(activity, R.id.share);
		activity.shareDialog.findViewById(R.id.share_weixin).performClick();
		assertEquals(activity.getString(R.string.notfound_weixin), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.shareDialog.isShowing());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Installing a package with this name is enough for the screen to treat the share target
		// as present.
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		click(activity, R.id.share);
		activity.shareDialog.findViewById(R.id.share_weixin_friends).performClick();
		// The share report goes out through a task, and draining the looper delivers its result.
		idle();
		JSONObject report = stub.shares.get(0);
		assertEquals(current.getId(), report.getInteger("resourceId"));
		assertEquals(activity.getString(R.string.share_weixin_friends), report.getString("platform"));
		for (Object o : new PlayerDao(activity).listCurrentIssue()) {
			Resource r = (Resource) o;
			// Only the resource that was current when shared is marked shared in the database; all
			// others stay unmarked.
			assertEquals(r.getId().equals(current.getId()), r.isShared());
		}
	}

	@Test
	public void sharesToWeiboThroughItsAppAndToOthersThroughTheChooser() {
		network(ConnectivityManager.TYPE_MOBILE);
		FmMainActivity activity = open();
		String name = activity.app.getCurrentResource().getName();
		ResolveInfo weibo = new ResolveInfo();
		weibo.activityInfo = new ActivityInfo();
		weibo.activityInfo.packageName = "com.sina.weibo";
		weibo.activityInfo.name = "com.sina.weibo.ShareActivity";
		// The resolve entry makes this package answer a plain-text send intent, so the screen
		// finds it when it looks for a handler.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), weibo);

		click(activity, R.id.share);
		activity.shareDialog.findViewById(R.id.share_weibo).performClick();
		// The started activity carries the real send intent as its EXTRA_INTENT extra.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.sina.weibo", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(name));

		click(activity, R.id.share);
		activity.shareDialog.findViewById(R.id.share_others).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The send intent for other targets names no package, so the system chooser lists every
		// handler.
		assertNull(send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(name));
	}
}
