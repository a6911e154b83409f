/*
 * Finds the resources not yet stored locally across the application's category groups, removes
 * duplicates, and queues each one through the service's enqueueDownload, keeping the returned ids
 * in service.downloadIds. Auto-play stays enabled while the scan runs, and is switched off again
 * on success or on an IOException, which also sends an ERROR broadcast. A DownloadCompleteReceiver
 * is registered before anything is queued, and it removes each id as its download finishes.
 */
package fm.alarmclock.service;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;

import fm.alarmclock.R;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.ResourceFileFinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class DownloadThread extends Thread {
	final FMDownloadService service;
	private ArrayList resources;

	DownloadThread(FMDownloadService service) {
		this.service = service;
	}

	public void run() {
		resources = new ArrayList();
		service.downloadIds = new ArrayList();
		service.app.setAutoPlayEnabled(true);
		ResourceFileFinder resourceFinder = new ResourceFileFinder();
		try {
			service.resources = resourceFinder.findMissing(
					service.app.getCategoryGroups(), service);
		} catch (IOException e) {
			e.printStackTrace();
			service.app.setAutoPlayEnabled(false);
			service.sendDownloadBroadcast("fm.tingher.service.download.ERROR");
			return;
		}
		int size = service.resources.size();
		service.app.setAutoPlayEnabled(false);
		// The offset is the count before duplicates are removed, so three entries of which two are
		// equal still give 3.
		service.app.setOffset(size);
		Iterator its = service.resources.iterator();
		while (its.hasNext()) {
			Resource resource = (Resource) its.next();
			if (!resources.contains(resource))
				resources.add(resource);
		}
		// When nothing is missing, END is sent at once and no completion receiver is registered.
		if (resources.isEmpty()) {
			service.sendDownloadBroadcast(
					"fm.tingher.service.download.END");
		} else {
			DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			service.registerReceiver(receiver, filter);

			// Completions wait until every download is queued, so END comes only after the last.
			synchronized (service.downloadIds) {
				while (resources.size() > 0) {
					Resource resource = (Resource) resources.remove(0);
					// Without mounted storage, an ERROR carrying a message is sent and the list is
					// replaced by an empty one, which ends the loop; ids already queued stay in
					// downloadIds.
					if (!Environment.getExternalStorageState().equals("mounted")) {
						Bundle bundle = new Bundle();
						bundle.putString("msg", service.getString(R.string.fm_not_sdcard));
						service.sendBroadcast(new Intent(
								"fm.tingher.service.download.ERROR").putExtras(bundle));
						resources = new ArrayList();
						continue;
					}
					service.downloadIds.add(service.enqueueDownload(
							resource));
				}
			}
		}
	}
}
