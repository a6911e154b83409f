/*
 * Splash screen that starts background work and moves on after two seconds. onCreate records the
 * screen size and starts the sync thread only when a network is available, while the flow check
 * thread is always started. It picks the guide screen on first load and the main screen otherwise,
 * and a Timer runs SplashTimerTask after 2000 ms to open it.
 */
package fm.alarmclock.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;

import fm.alarmclock.R;
import fm.alarmclock.api.RecordMessageSeenApi;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.util.Logger;
import fm.alarmclock.util.NetworkHelper;
import fm.mobile.extend.request.RecordMessagaeSeenDTO;

import java.util.Timer;

public class StartActivity extends BaseActivity {
	private void initStartup(){
	}
	
	private void startRecordSync(){
		(new Thread(new StartupSyncTask(this))).start();
	}
	
	private void startFlowCheck(){
		new Thread(new FlowCheckTask(this)).start();
	}
	
	/**
	 * Runs on StartupSyncTask's thread. When the launch intent has from equal to 6 and a network
	 * is up, it reports message msgId as clicked. Every exception is swallowed, so a failed report
	 * never stops the sync that follows.
	 */
	final void handlePushIntent(){
		try{
			Intent intent = getIntent();
			if(intent == null) return;
			int pushFrom = intent.getIntExtra("from", -1);
			int msgId = intent.getIntExtra("msgId", 0);
			if(pushFrom == 6 && NetworkHelper.isNetworkAvailable(this)){
				Logger.info("StartActivity", "来至消息推送！");
				RecordMessageSeenApi messageApi = new RecordMessageSeenApi(this);
				RecordMessagaeSeenDTO dto = new RecordMessagaeSeenDTO();
				RecordMessagaeSeenDTO.RecordMessageSeen seen = dto.new RecordMessageSeen();
				seen.setPushMessageId(msgId);
				seen.setClicked(true);
				dto.setBody(seen);
				messageApi.fillCommonParams(dto);
				messageApi.request(dto);
			}
		}catch(Exception ex){
			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Display display = getWindowManager().getDefaultDisplay();
		app.updateScreenSize(display);
		setContentView(R.layout.splash);
		boolean isConnected = NetworkHelper.isNetworkAvailable(this);
		if(isConnected){
			startRecordSync();
		}
		startFlowCheck();
		SharedPreferences sp = app.getPreferences(this);
		// FIRST_LOAD defaults to true, so a fresh install goes to the guide screen.
		boolean isFirst = sp.getBoolean(CacheKey.FIRST_LOAD.getKey(), true);
		
		final Intent intent = new Intent();
		if(isFirst){
			intent.setClass(this, GuideActivity.class);
		} else {
			intent.setClass(this, FmMainActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", 0);
		timer = new Timer();
		timer.schedule(new SplashTimerTask(this, intent), 2000);
		initStartup();
	}

	/**
	 * Ends the timer's thread; a splash left before two seconds opens no next screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}
	
	private Timer timer;
}
