/*
 * Started service driven by intent actions. DOWNLOAD_ALL and DOWNLOAD_NEXT start a DownloadThread.
 * DOWNLOAD_STOP removes queued downloads and stops. CLEAR_CACHE also deletes the cached files,
 * clears the cache records and resets the offset. DownloadThread, enqueueDownload and
 * DownloadCompleteReceiver share resources, downloadIds and downloading. enqueueDownload sets
 * downloading and removeDownloads clears it.
 */
package fm.alarmclock.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import fm.alarmclock.MyApplication;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.FileUtils;
import fm.alarmclock.util.ResourceFileFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Caches the day's resources in getExternalFilesDir(null) through DownloadManager; DownloadThread
 * queues the missing ones and DownloadCompleteReceiver counts them off.
 */
public class FMDownloadService extends Service {
	MyApplication app;
	/** The missing resources found by DownloadThread, duplicates included. */
	List resources;
	/** Ids of the queued downloads not yet completed. */
	List downloadIds = new ArrayList();
	/** True from the first queued download until DownloadCompleteReceiver sees none left. */
	boolean downloading;
	private DownloadManager downloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (MyApplication) getApplicationContext();
		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or an unknown action does nothing and leaves the service running.
		String action = intent == null ? null : intent.getAction();
		if ("fm.alarmclock.service.DOWNLOAD_ALL".equals(action)) {
			new DownloadThread(this).start();
		} else if ("fm.alarmclock.service.DOWNLOAD_NEXT".equals(action)) {
			// Starts only when the app allows downloading, nothing is downloading and the offset
			// is above 0. An offset of 0 starts nothing.
			if (app.canDownload(this) && !downloading && app.getOffset() > 0) {
				new DownloadThread(this).start();
			}
		} else if ("fm.alarmclock.service.DOWNLOAD_STOP".equals(action)) {
			removeDownloads();
			stopSelf();
		} else if ("fm.alarmclock.service.CLEAR_CACHE".equals(action)) {
			// Queued downloads are removed before the directory is deleted.
			removeDownloads();
			// The same clear as the settings screen, plus the cache flags.
			FileUtils.deleteFile(getExternalFilesDir(null));
			new PlayerDao(this).clearCache();
			app.setOffset(app.getResultCount());
			stopSelf();
		}
		// With START_NOT_STICKY a killed process does not recreate the service. Downloads already
		// queued stay with the system DownloadManager.
		return START_NOT_STICKY;
	}

	/**
	 * Sends one of the fm.tingher.service.download.* actions to the player screens.
	 */
	void sendDownloadBroadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	/**
	 * Queues the resource's download into the file ResourceFileFinder looks for and returns the
	 * download id.
	 */
	long enqueueDownload(Resource resource) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(resource.getUrl()));
		request.setTitle(resource.getName());
		// The name comes from ResourceFileFinder.fileName, so the finder and the download agree on
		// the file. The subpath is relative to getExternalFilesDir(null).
		request.setDestinationInExternalFilesDir(this, null, ResourceFileFinder.fileName(resource));
		// enqueueDownload does not add the returned id to downloadIds itself.
		downloading = true;
		return downloadManager.enqueue(request);
	}

	/**
	 * Removes the queued downloads from DownloadManager.
	 */
	private void removeDownloads() {
		if (downloadIds.size() > 0) {
			// Copies the boxed ids into the long array remove takes. For example, [12, 15] becomes
			// remove(12, 15).
			long[] ids = new long[downloadIds.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = (Long) downloadIds.get(i);
			}
			downloadManager.remove(ids);
			downloadIds.clear();
		}
		// Cleared even when no id was queued, so DOWNLOAD_NEXT can start again.
		downloading = false;
	}
}
