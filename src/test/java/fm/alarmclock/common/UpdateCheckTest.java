/*
 * Drives the update check and the installer download against a stub HTTP server under Robolectric.
 * Each test starts the server on the port taken from the server_url string resource. It then joins
 * every UpdateRequestThread so the background check has finished, and drains the main looper so
 * the thread's reply shows its dialog or toast. The tests read the singleton AlarmManagerHelper's
 * dialog and progress fields directly. stopServer runs after every test and closes the server only
 * if one was started.
 */
package fm.alarmclock.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import fm.alarmclock.R;
import fm.alarmclock.activity.FmMainActivity;
import fm.alarmclock.stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * Stays null until startServer runs, so stopServer has nothing to close in a test that never
	 * starts it.
	 */
	private HttpServer server;

	private void startServer() throws Exception {
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		// Taking the port from the configured URL lets the app's own requests reach the stub
		// unchanged; a URL without an explicit port would give -1 here.
		server = StubServer.start(new StubServer(), URI.create(url).getPort());
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	// the check and the download run on their own threads and answer through the main looper
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 times at 25 ms each, about 5 seconds, idling the main looper every round
		// so posted replies run. On timeout it returns silently and leaves the following
		// assertions to fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void finishChecks() throws InterruptedException {
		// The check thread is started inside the code under test, so live threads are scanned by
		// type instead of by reference. Each join waits at most 5 seconds.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof UpdateRequestThread) {
				t.join(5000);
			}
		}
		// Runs the results that the finished threads posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	private static AlertDialog shownDialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Searches every dialog ever shown and also requires isShowing, so a dismissed offer
			// from earlier in the same test is not returned. Null means no such dialog is open.
			if (d instanceof AlertDialog && d.isShowing() && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	@Test
	public void newerVersionFromMainScreenDownloadsAndOpensInstaller() throws Exception {
		startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FmMainActivity activity = Robolectric.buildActivity(FmMainActivity.class).setup().get();
		// Setting up the main activity starts an automatic check, which the stub answers with
		// version 1.1.
		finishChecks();
		AlertDialog offer = shownDialog("发现新版本 1.1");
		assertTrue(String.valueOf(shadowOf(offer).getMessage()).startsWith("1. 新增分类频道"));

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The install intent is started only after the download finishes, so its appearance marks
		// the end of the download.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		AlarmManagerHelper updater = AlarmManagerHelper.getInstance();
		assertFalse(updater.progressDialog.isShowing());

		assertEquals(100, updater.progressBar.getProgress());
		// The counter shows megabytes to two decimals; the stub's file is small enough that both
		// sides show 0.00.
		assertEquals("0.00MB/0.00MB", updater.progressText.getText().toString());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("tinghuinews_1.1.apk", apk.getName());
		// Comparing with the length of the file the stub serves catches a truncated download.
		assertEquals(new File("stubs/server/data/apk/alarmclock-1.1.apk").length(), apk.length());
	}

	@Test
	public void failedDownloadClosesTheProgressAndTellsTheUser() throws Exception {
		startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(FmMainActivity.class).setup();
		finishChecks();
		AlertDialog offer = shownDialog("发现新版本 1.1");
		// an apk left by an earlier download would be installed as it is
		new File(Environment.getExternalStorageDirectory(), "tinghuinews/update/tinghuinews_1.1.apk").delete();
		// Stopping the server after the offer is already shown makes the download fail instead of
		// the check.
		server.stop(0);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the click handler show the progress dialog before its reference is read.
		ShadowLooper.idleMainLooper();
		Dialog progress = AlarmManagerHelper.getInstance().progressDialog;
		await(() -> !progress.isShowing());
		assertFalse(progress.isShowing());
		assertEquals("无法下载安装文件，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forcedCheckTellsFailureOrLatestUnlessCancelled() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlarmManagerHelper updater = AlarmManagerHelper.getInstance();

		// A non-forced check with no server running must fail quietly, without a toast.
		updater.checkForUpdate(activity, false);
		finishChecks();
		assertNull(ShadowToast.getLatestToast());

		updater.checkForUpdate(activity, true);
		// A forced check shows its checking dialog at once, before the thread ends. The field is
		// null again once the result has been handled.
		assertTrue(updater.checkingDialog.isShowing());
		finishChecks();
		assertEquals("检查新版本失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertNull(updater.checkingDialog);

		startServer();
		ShadowToast.reset();
		updater.checkForUpdate(activity, true);
		// Cancelling the checking dialog before the reply arrives must suppress both the offer and
		// any toast.
		updater.checkingDialog.cancel();
		finishChecks();
		assertNull(shownDialog("发现新版本 1.1"));
		assertNull(ShadowToast.getLatestToast());

		// Setting the installed versionCode to 2 means the stub's 1.1 is no longer offered, so the
		// forced check reports that the app is already current.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
		updater.checkForUpdate(activity, true);
		finishChecks();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertNull(shownDialog("发现新版本 1.1"));
	}
}
