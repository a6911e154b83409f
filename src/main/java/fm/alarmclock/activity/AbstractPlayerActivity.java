/*
 * Base activity for the player screens: it sets up the sliding side menu and action bar, and
 * listens for playback-service and download broadcasts for as long as the activity exists. In
 * onCreate the two receivers are built around this activity and registered with their action
 * filters. onDestroy cancels any pending task, dismisses any open dialog and unregisters both
 * receivers. Subclasses implement onServiceIntent and onDownloadIntent, and may set the shared
 * task and dialog fields so that teardown releases them. Pause and resume also report to the
 * analytics agent and update the paused flag.
 */
package fm.alarmclock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.R;

public abstract class AbstractPlayerActivity extends SlidingFragmentActivity {
	private DownloadStatusReceiver downloadReceiver;
	protected ServiceStatusReceiver serviceReceiver;
	protected AsyncTask task;
	protected AlertDialog dialog;
	private boolean paused;

	/** 注册播放服务广播接收 */
	private void registerServiceReceiver() {
		// Covers the four playback-service actions; serviceReceiver must already be built, which
		// onCreate does just before calling this.
		IntentFilter serviceFilter = new IntentFilter();
		serviceFilter.addAction("fm.alarmclock.service.CLOSE");
		serviceFilter.addAction("fm.alarmclock.service.ERROR");
		serviceFilter.addAction("fm.alarmclock.service.UPDATE");
		serviceFilter.addAction("fm.alarmclock.service.CHANGE");
		// 定义广播接收 意图动作
		registerReceiver(serviceReceiver, serviceFilter);
	}

	private void registerDownloadReceiver() {
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("fm.tingher.service.download.END");
		downloadFilter.addAction("fm.tingher.service.download.START");
		downloadFilter.addAction("fm.tingher.service.download.LOADING");
		downloadFilter.addAction("fm.tingher.service.download.ERROR");
		downloadFilter.addAction("fm.tingher.service.download.PAUSE");
		downloadFilter.addAction("fm.tingher.service.download.COMPLETE");

		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws IllegalArgumentException.
		registerReceiver(downloadReceiver, downloadFilter);
	}

	protected void exitApp() {
		// Ends the whole process at once, so onDestroy and its receiver cleanup do not run.
		System.exit(0);
	}

	public void showLongToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	abstract void onDownloadIntent(Intent intent);

	public void showShortToast(int msg) {
		// Resolves the string resource id, then delegates to the String overload.
		this.showShortToast(getString(msg));
	}

	abstract void onServiceIntent(Intent intent);

	public void showShortToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Locks the screen to the device's natural orientation and ignores the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		super.onCreate(savedInstanceState);
		serviceReceiver = new ServiceStatusReceiver(this);
		downloadReceiver = new DownloadStatusReceiver(this);
		registerServiceReceiver();
		registerDownloadReceiver();
		setBehindContentView(R.layout.menu_frame);
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (task != null && !task.isCancelled()) {
			// cancel(false) does not interrupt a running doInBackground; it only marks the task
			// cancelled, so onCancelled runs instead of onPostExecute.
			task.cancel(false);
			task = null;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		unregisterReceiver(serviceReceiver);
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		paused = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		paused = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
