package fm.alarmclock.service;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadCompleteReceiver extends BroadcastReceiver {
	final DownloadThread thread;

	DownloadCompleteReceiver(DownloadThread thread) {
		this.thread = thread;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
			// Waits while DownloadThread is still queuing.
			synchronized (thread.service.downloadIds) {
				// Only downloads queued by DownloadThread produce COMPLETE.
				if (thread.service.downloadIds.contains(Long.valueOf(downloadId))) {
					thread.service.downloadIds.remove(Long.valueOf(downloadId));
					thread.service.sendDownloadBroadcast(
							"fm.tingher.service.download.COMPLETE");
				}
				// Checked on every completion broadcast, including those for other downloads. END is
				// sent, and this receiver removed, whenever no queued ids remain.
				if (thread.service.downloadIds.size() == 0) {
					thread.service.sendDownloadBroadcast(
							"fm.tingher.service.download.END");
					thread.service.downloading = false;
					thread.service.unregisterReceiver(this);
				}
			}
		}
	}
}
