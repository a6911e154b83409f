/*
 * Exercises FMDownloadService's actions under Robolectric, with DownloadManager and connectivity
 * shadowed. setUp marks external storage as mounted and selects Wi-Fi. It installs three resources
 * in two category groups, a and b and then c, with a result count of 3. start delivers one action,
 * joins any DownloadThread the service spawned and drains the main looper. complete simulates
 * DownloadManager finishing a single id. sent collects the service's own broadcasts so a test can
 * check the order of COMPLETE, END and ERROR.
 */
package fm.alarmclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import fm.alarmclock.MyApplication;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.ResourceFileFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FMDownloadServiceTest {

	/**
	 * The application object holds the shared groups, offset and counts that the service reads and
	 * updates.
	 */
	private MyApplication app;
	private ServiceController<FMDownloadService> controller;
	private FMDownloadService service;
	private DownloadManager dm;
	private Resource a;
	private Resource b;
	private Resource c;

	@Before
	public void setUp() throws Exception {
		app = (MyApplication) RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		network(ConnectivityManager.TYPE_WIFI);
		a = resource(1);
		b = resource(2);
		c = resource(3);
		// The raw ArrayList makes the outer list of groups mutable.
		app.setCategoryGroups(new ArrayList(Arrays.asList(Arrays.asList(a, b), Arrays.asList(c))));
		app.setResultCount(3);
		// Only create runs here; each test delivers its own action through start.
		controller = Robolectric.buildService(FMDownloadService.class).create();
		service = controller.get();
		dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Replaces the active network with a connected one of the given type, so tests can switch
		// between Wi-Fi and mobile data.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	static Resource resource(int id) {
		Resource r = new Resource();
		r.setId(id);
		r.setName("n" + id);
		// Nothing is fetched from this URL: the shadowed DownloadManager only records the
		// requests.
		r.setUrl("http://127.0.0.1:8089/audio/" + id + ".wav");
		return r;
	}

	private File file(Resource r) {
		// This is the path the test expects the service to check and write. Creating the file
		// there makes the resource count as already downloaded.
		return new File(app.getExternalFilesDir(null), ResourceFileFinder.fileName(r));
	}

	private void start(String action) throws InterruptedException {
		controller.withIntent(new Intent(action)).startCommand(0, 1);
		// Each join waits at most 5 seconds, so a stuck thread delays the test but cannot hang it.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof DownloadThread) {
				t.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void complete(long id) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> sent() {
		List<String> actions = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			// Keeps only actions with the service's broadcast prefix and strips its 28 characters,
			// so "fm.tingher.service.download.END" is recorded as "END".
			if (i.getAction().startsWith("fm.tingher.service.download.")) {
				actions.add(i.getAction().substring(28));
			}
		}
		return actions;
	}

	@Test
	public void downloadAllQueuesTheMissingFilesAndEndsWhenAllComplete() throws Exception {
		// With b already on disk only a and c are missing, which is why exactly two downloads are
		// queued.
		assertTrue(file(b).createNewFile());
		start("fm.alarmclock.service.DOWNLOAD_ALL");
		assertEquals(2, app.getOffset());
		assertEquals(2, service.downloadIds.size());
		assertTrue(service.downloading);
		// The assertions below expect a at index 0 and c at index 1, so they rely on downloadIds
		// keeping queue order.
		List ids = new ArrayList(service.downloadIds);
		DownloadManager.Request first = shadowOf(dm).getRequest((Long) ids.get(0));
		assertEquals(a.getUrl(), shadowOf(first).getUri().toString());
		assertEquals(file(a).getPath(), shadowOf(first).getDestination().getPath());
		assertEquals(c.getUrl(), shadowOf(shadowOf(dm).getRequest((Long) ids.get(1))).getUri().toString());

		// a download the service did not queue counts nothing
		complete(12345);
		assertEquals(Arrays.asList(), sent());
		// Each queued id yields one COMPLETE broadcast, and the last one is also followed by END.
		complete((Long) ids.get(0));
		complete((Long) ids.get(1));
		assertEquals(Arrays.asList("COMPLETE", "COMPLETE", "END"), sent());
		assertFalse(service.downloading);
		// the finished run no longer listens: a later download ends nothing more
		complete(12346);
		assertEquals(Arrays.asList("COMPLETE", "COMPLETE", "END"), sent());
	}

	@Test
	public void nothingMissingEndsAtOnceAndMissingStorageErrors() throws Exception {
		for (Resource r : Arrays.asList(a, b, c)) {
			assertTrue(file(r).createNewFile());
		}
		// With all three files present nothing is queued and END is sent at once.
		start("fm.alarmclock.service.DOWNLOAD_ALL");
		assertEquals(Arrays.asList("END"), sent());

		file(c).delete();
		// With storage removed, the missing c cannot be queued, so ERROR follows and no request
		// ever reaches DownloadManager.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		start("fm.alarmclock.service.DOWNLOAD_ALL");
		assertEquals(Arrays.asList("END", "ERROR"), sent());
		assertEquals(0, shadowOf(dm).getRequestCount());
	}

	@Test
	public void downloadNextOnlyWhenAllowedIdleAndSomethingMissing() throws Exception {
		// On mobile data, DOWNLOAD_NEXT queues nothing even with an offset of 3.
		network(ConnectivityManager.TYPE_MOBILE);
		app.setOffset(3);
		start("fm.alarmclock.service.DOWNLOAD_NEXT");
		assertEquals(0, shadowOf(dm).getRequestCount());

		network(ConnectivityManager.TYPE_WIFI);
		// On Wi-Fi an offset of 0 still queues nothing, while the offset of 3 below queues all
		// three resources.
		app.setOffset(0);
		start("fm.alarmclock.service.DOWNLOAD_NEXT");
		assertEquals(0, shadowOf(dm).getRequestCount());
		app.setOffset(3);
		start("fm.alarmclock.service.DOWNLOAD_NEXT");
		assertEquals(3, shadowOf(dm).getRequestCount());
		// A second DOWNLOAD_NEXT while the first run is still downloading adds no requests.
		start("fm.alarmclock.service.DOWNLOAD_NEXT");
		assertEquals(3, shadowOf(dm).getRequestCount());
	}

	@Test
	public void clearCacheRemovesDownloadsFilesAndCacheFlags() throws Exception {
		// Queues all three downloads first, so CLEAR_CACHE has pending requests to remove.
		start("fm.alarmclock.service.DOWNLOAD_ALL");
		assertTrue(file(a).createNewFile());
		a.setCache(true);
		new PlayerDao(app).insert(a);

		start("fm.alarmclock.service.CLEAR_CACHE");
		assertEquals(0, shadowOf(dm).getRequestCount());
		assertFalse(file(a).exists());
		// The row was stored with its cache flag set just above, so reading false proves the
		// database flag was cleared.
		assertFalse(((Resource) new PlayerDao(app).getById(1)).isCache());
		// After clearing, the offset is back to the full count of 3.
		assertEquals(3, app.getOffset());
	}
}
