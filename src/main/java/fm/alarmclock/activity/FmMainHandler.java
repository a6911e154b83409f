/*
 * Handles the main screen's loading result: it hides the loading bar and reacts to the result
 * code. It then marks the application as loaded and broadcasts the stop-playback action, whatever
 * the code.
 */
package fm.alarmclock.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import fm.alarmclock.R;

class FmMainHandler extends Handler {
	final FmMainActivity activity;

	FmMainHandler(FmMainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		activity.loadingBar.setVisibility(View.GONE);
		// 0 means a network failure, 1 a load that returned data, and 2 bad data that also clears
		// the playing state. Other codes go straight to the shared steps below.
		switch (message.what) {
		case 0:
			activity.showLongToast(activity.getString(R.string.fm_network_failure));
			break;
		case 1:
			// With an empty resource list, a successful load neither refreshes the screen nor
			// requests playback.
			if (activity.app.getResourceList().size() > 0) {
				activity.refreshWhenReady();
				activity.sendServiceAction("fm.alarmclock.service.PLAY_ENTRY");
			}
			break;
		case 2:
			activity.showShortToast("网络数据异常");
			activity.setPlayingState(false);
			break;
		}

		activity.app.setLoaded(true);
		activity.sendBroadcast(new Intent("fm.alarmclock.service.STOP_PLAYBACK"));

	}
}
