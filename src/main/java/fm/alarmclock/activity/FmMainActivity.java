/*
 * Drives the main player screen: it loads the day's resources through AlarmResourceTask, shows the
 * current item and its progress, and sends user commands as intents to FMPlayerService and
 * FMDownloadService. Results come back through onServiceIntent and onDownloadIntent, which refresh
 * the lists, the progress bar and the cache counter. The cacheState field chooses which of the
 * cache, cancel and clear controls is visible, and updateCacheButtons must run after each change
 * to it. Two sliding menus hold the channel list on the left and the news list on the right; their
 * adapters share list objects that refreshPlayingInfo refills in place.
 */
package fm.alarmclock.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.adapter.ChannelListAdapter;
import fm.alarmclock.adapter.NewsListAdapter;
import fm.alarmclock.common.AlarmManagerHelper;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.service.FMDownloadService;
import fm.alarmclock.service.FMPlayerService;
import fm.alarmclock.share.WeChatShareHelper;
import fm.alarmclock.task.AlarmResourceTask;
import fm.alarmclock.util.Logger;
import fm.alarmclock.util.NetworkHelper;
import fm.mobile.extend.helper.DateHelper;

import java.util.List;

public class FmMainActivity extends AbstractPlayerActivity implements
		View.OnClickListener {
	private ImageButton playButton;
	ImageButton feedbackButton;
	private ImageButton pauseButton;
	private View previousButton;
	private ImageButton refreshButton;
	private ImageButton nextButton;
	private ImageButton cacheButton;
	private ImageButton shareButton;
	private ImageButton settingButton;
	private ImageButton clockButton;
	private ImageButton clearCacheButton;
	private ImageButton cancelCacheButton;
	private RelativeLayout cancelCacheLayout;
	private TextView playTitleView;
	private TextView playTimeView;
	private TextView playIndexView;
	private TextView newsListTitle;
	private TextView cacheCountView;
	MyApplication app;
	protected View lastChannelView;
	protected int selectedIndex = -1;
	protected ChannelListAdapter channelAdapter;
	ListView channelList;
	ListView newsList;
	private Context context;
	private AlarmResourceTask channelLoadTask;
	private List newsData;
	private List channelData;
	/**
	 * Starts at 303, which updateCacheButtons shows as the plain cache button; startCaching moves
	 * it to 302 (cancel layout) and a download END broadcast or a zero offset moves it to 301
	 * (clear button).
	 */
	int cacheState = 303;
	ProgressBar loadingBar;
	private ProgressBar progressBar;
	private ProgressBar cacheBar;
	private NewsListAdapter newsAdapter;
	/**
	 * Zero means no click has happened yet, so onClick lets the first click through.
	 */
	private long lastClickTime = 0;
	AlertDialog shareDialog;
	private boolean hasNewFeedback; // 是否有新的反馈提醒

	/**
	 * One listener serves all four share icons in the share dialog.
	 */
	private View.OnClickListener shareClickListener = new ShareClickListener(this);

	/**
	 * The timeline flag is passed straight to the share helper; if WeChat is not installed, only a
	 * toast is shown.
	 */
	void shareToWeixin(boolean timeline) {
		Log.d("FmMainActivity", "shareWeixin");
		if (!WeChatShareHelper.getInstance(context).isWeChatInstalled()) {
			showShortToast(R.string.notfound_weixin);
		} else {
			WeChatShareHelper.getInstance(context).shareResource(app.getCurrentResource(), timeline);
		}
	}

	private FeedbackReceiver feedbackReceiver;

	/**
	 * Passed to AlarmResourceTask, so the task's results come back to this activity through
	 * FmMainHandler.
	 */
	private Handler handler = new FmMainHandler(this);

	/**
	 * Negative input is clamped to zero, and whole hours are dropped by the modulo: 3,725,000 ms
	 * becomes 3725 s, then 125 s, which prints as "-02:05".
	 */
	private String formatRemainingTime(long ms) {
		if (ms < 0) {
			ms = 0;
		}
		ms = ms / 1000;
		ms = ms % 3600;
		int m = (int) (ms / 60);
		int s = (int) (ms % 60);
		return String.format("-%02d:%02d", m, s);
	}

	/**
	 * Each call builds a new task, because an AsyncTask-style task can be executed only once;
	 * onDestroy cancels only the most recent one.
	 */
	private void loadResources() {
		channelLoadTask = new AlarmResourceTask(this, handler);
		channelLoadTask.execute();
	}

	private void initViews() {
		// The null check keeps the receiver from being registered twice; onDestroy unregisters it
		// and sets the field back to null.
		if (feedbackReceiver == null) {
			feedbackReceiver = new FeedbackReceiver(this, new Handler());
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.EXTRA_TEXT);
			getSupportActionBar().setIcon(R.drawable.ic_channel);
			registerReceiver(feedbackReceiver, filter);
		}

		playButton = (ImageButton) findViewById(R.id.play);
		playButton.setOnClickListener(this);
		pauseButton = (ImageButton) findViewById(R.id.pause);
		pauseButton.setOnClickListener(this);
		previousButton = (ImageButton) findViewById(R.id.previous);
		previousButton.setOnClickListener(this);
		refreshButton = (ImageButton) findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);
		nextButton = (ImageButton) findViewById(R.id.next);
		nextButton.setOnClickListener(this);

		cacheButton = (ImageButton) findViewById(R.id.cache);
		cacheButton.setOnClickListener(this);

		cancelCacheLayout = (RelativeLayout) findViewById(R.id.cancle_cache_layout);

		cancelCacheButton = (ImageButton) findViewById(R.id.cancel_cache);
		cancelCacheButton.setOnClickListener(this);

		clearCacheButton = (ImageButton) findViewById(R.id.clear_cache);
		clearCacheButton.setOnClickListener(this);

		cacheCountView = (TextView) findViewById(R.id.player_cache_count);

		loadingBar = (ProgressBar) findViewById(R.id.loadingBar);

		shareButton = (ImageButton) findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		settingButton = (ImageButton) findViewById(R.id.setting);
		settingButton.setOnClickListener(this);
		clockButton = (ImageButton) findViewById(R.id.clock);
		clockButton.setOnClickListener(this);

		feedbackButton = (ImageButton) findViewById(R.id.feedback);
		feedbackButton.setOnClickListener(this);
		// Depends on onCreate reading hasNewFeedback before it calls initViews.
		if (hasNewFeedback) {
			feedbackButton.setImageResource(R.drawable.feedback_new);
		}

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		cacheBar = (ProgressBar) findViewById(R.id.cache_bar);
		settingButton.setOnClickListener(this);
		playTimeView = (TextView) findViewById(R.id.play_time);
		playTitleView = (TextView) findViewById(R.id.play_title);
		playIndexView = (TextView) findViewById(R.id.play_index);

		getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The left menu layout must be set before channel_list can be found, and the secondary
		// menu before news_list and news_list_title.
		setBehindContentView(R.layout.menu_frame);
		channelList = (ListView) findViewById(R.id.channel_list);
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSlidingMenu().setSecondaryMenu(R.layout.news_list_layout);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		newsListTitle = (TextView) findViewById(R.id.news_list_title);
		newsList = (ListView) findViewById(R.id.news_list);

		channelList.setOnItemClickListener(new ChannelItemClickListener(this));

		newsList.setOnItemClickListener(new NewsItemClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Offers three choices: finish the activity, keep playing in the background, or dismiss
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("亲，您确认要退出吗？");
		builder.setTitle(R.string.app_name);
		builder.setPositiveButton(R.string.ok, new FinishActivityListener(this));
		builder.setNeutralButton("后台播放", new BackgroundPlayListener(this));
		builder.setNegativeButton(R.string.cancel, new CloseDialogListener(this));
		builder.create().show();
	}

	/**
	 * Each command is delivered by startService, so the player service is started if it is not
	 * already running.
	 */
	final void sendServiceAction(String action) {
		Intent intent = new Intent(this, FMPlayerService.class);
		intent.setAction(action);
		startService(intent);
	}

	/**
	 * The counter shows cached over total items: with 10 results and an offset of 4 it reads
	 * "6/10". The state becomes 302 even when startDownloadAll sends nothing because the offset is
	 * 0.
	 */
	final void startCaching() {
		cacheCountView.setText(new StringBuilder().append(
				app.getResultCount() - app.getOffset()).append("/")
				.append(app.getResultCount()));
		startDownloadAll();
		cacheState = 302;
		updateCacheButtons();
	}

	private void showShareDialog() {
		// Refreshes the current resource first so that the share listener works on the item now
		// playing.
		app.refreshCurrentResource();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View shareView = inflater.inflate(R.layout.share_dialog, null);
		ImageView shareWeibo = (ImageView) shareView
				.findViewById(R.id.share_weibo);
		ImageView shareWeixin = (ImageView) shareView
				.findViewById(R.id.share_weixin);
		ImageView shareWeixinFriends = (ImageView) shareView
				.findViewById(R.id.share_weixin_friends);
		ImageView shareOthers = (ImageView) shareView
				.findViewById(R.id.share_others);
		shareWeibo.setOnClickListener(shareClickListener);
		shareWeixin.setOnClickListener(shareClickListener);
		shareWeixinFriends.setOnClickListener(shareClickListener);
		shareOthers.setOnClickListener(shareClickListener);
		builder.setTitle(R.string.share);
		builder.setView(shareView);
		builder.setNegativeButton("取消", new FmMainNoOpDialogListener(this)
		);
		// Stored in a field so that code outside this method can reach the open dialog.
		shareDialog = builder.create();
		shareDialog.show();
	}

	private void refreshPlayingInfo() {
		loadingBar.setVisibility(View.GONE);
		playTitleView.setText(app.getCurrentResource().getName());
		// The index is zero-based, so item 0 of a 5-item list shows as "1/5".
		playIndexView.setText(new StringBuilder(
				String.valueOf(app.getCurrentIndex() + 1)).append("/")
				.append(app.getResourceList().size()));
		setTitle((CharSequence) app.getCategoryNames().get(app.getSelectedGroup()));
		// On the first call both adapters are built around lists obtained from app; later calls
		// clear and refill those same lists and notify the adapters, so the list views keep their
		// adapters.
		if (channelAdapter != null && newsAdapter != null) {
			channelData.clear();
			channelData.addAll(app.getCategoryNames());
			channelAdapter.notifyDataSetChanged();
			newsData.clear();
			newsData.addAll(app.getResourceNames());
			newsAdapter.notifyDataSetChanged();
			newsListTitle.setText((CharSequence) channelData.get(app.getSelectedGroup()));
		} else {
			channelData = app.getCategoryNames();
			channelAdapter = new ChannelListAdapter(context,
					R.layout.channel_item, channelData);
			newsData = app.getResourceNames();
			newsAdapter = new NewsListAdapter(context, R.layout.news_item,
					newsData);
			channelList.setAdapter(channelAdapter);
			newsList.setAdapter(newsAdapter);
			newsListTitle.setText((CharSequence) channelData.get(app.getSelectedGroup()));
		}
	}

	/**
	 * Does nothing while the resource list is empty. An offset of 0 is treated as fully cached
	 * (301); otherwise the state is set to 303 before performClick, so the cache branch in onClick
	 * sees 303 and can start the download.
	 */
	final void refreshWhenReady() {
		if (app.getResourceList().size() > 0) {
			refreshPlayingInfo();
			if (app.getOffset() == 0) {
				cacheState = 301;
			} else {
				cacheState = 303;
				if (app.canDownload(this)) {
					showShortToast(R.string.fm_silent_download_notice);
					// The programmatic click passes through the same debounce check in onClick as
					// a user tap.
					cacheButton.performClick();
				}
			}
			updateCacheButtons();
		}
	}

	final void updateCacheButtons() {
		// Any value other than 301, 302 or 303 leaves all three controls as they are.
		switch (cacheState) {
		case 301:
			cacheButton.setVisibility(View.GONE);
			cancelCacheLayout.setVisibility(View.GONE);
			clearCacheButton.setVisibility(View.VISIBLE);
			break;
		case 302:
			cacheButton.setVisibility(View.GONE);
			cancelCacheLayout.setVisibility(View.VISIBLE);
			clearCacheButton.setVisibility(View.GONE);
			break;
		case 303:
			cacheButton.setVisibility(View.VISIBLE);
			cancelCacheLayout.setVisibility(View.GONE);
			clearCacheButton.setVisibility(View.GONE);
			break;
		}
	}

	private void startDownloadAll() {
		// Only sends DOWNLOAD_ALL while items remain uncached; each COMPLETE broadcast lowers the
		// offset by one.
		if (app.getOffset() > 0) {
			Intent intent = new Intent(context, FMDownloadService.class);
			intent.setAction("fm.alarmclock.service.DOWNLOAD_ALL");
			startService(intent);
		}
	}

	final void stopDownload() {
		Intent intent = new Intent(context, FMDownloadService.class);
		intent.setAction("fm.alarmclock.service.DOWNLOAD_STOP");
		startService(intent);
	}

	final void clearCache() {
		Intent intent = new Intent(context, FMDownloadService.class);
		intent.setAction("fm.alarmclock.service.CLEAR_CACHE");
		startService(intent);
	}

	private boolean checkNetwork() {
		if (!NetworkHelper.isNetworkAvailable(this)) {
			showShortToast(R.string.fm_network_failure);
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// Tear-down order: cancel the pending load, stop playback, unregister the feedback
		// receiver, then exitApp before the superclass cleanup.
		if (channelLoadTask != null)
			channelLoadTask.cancel(true);
		stopService(new Intent(this,FMPlayerService.class));
		if (feedbackReceiver != null) {
			unregisterReceiver(feedbackReceiver);
			feedbackReceiver = null;
		}
		this.exitApp();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home icon opens the left channel menu and the news_list item opens the right-hand
		// menu; other items go to the superclass.
		case android.R.id.home:
			showMenu();
			break;
		case R.id.news_list:
			showSecondaryMenu();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// 防止频繁点击
		long curTime = System.currentTimeMillis();
		// Drops a click that comes less than 50 ms after the previous one. The positive-difference
		// test means that a clock that moved backwards does not block clicks.
		if (0 < curTime - lastClickTime && (curTime - lastClickTime) < 50
				&& lastClickTime != 0)
			return;
		lastClickTime = curTime;
		switch (v.getId()) {
		case R.id.play:
			// Playback commands are sent only when at least one result exists.
			if (app.getResultCount() > 0) {
				sendServiceAction("fm.alarmclock.service.RESUME_PLAYING");
			}
			break;
		case R.id.pause:
			if (app.getResultCount() > 0) {
				sendServiceAction("fm.alarmclock.service.PAUSE");
			}
			break;
		case R.id.cache:
			// Caching begins only with a network, some results, and the idle state 303; on a
			// non-Wi-Fi connection the user must confirm first.
			if (checkNetwork() && app.getResultCount() > 0
					&& cacheState == 303) {
				if (!NetworkHelper.isWifiConnected(this)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.use_3g_download);
					builder.setTitle(R.string.app_name);
					builder.setPositiveButton(R.string.ok,
							new MobileDownloadConfirmListener(this));
					builder.setNegativeButton(getText(R.string.cancel),
							new FmMainDismissListener(this));
					builder.create().show();
				} else {
					startCaching();
				}
			}
			break;
		case R.id.clear_cache:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.clear_notice);
			builder.setTitle(R.string.app_name);
			builder.setPositiveButton(R.string.ok,
					new FmMainClearCacheConfirmListener(this));
			builder.setNegativeButton(getText(R.string.cancel),
					new DismissDialogListener(this));
			builder.create().show();
			break;
		case R.id.cancel_cache:
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setMessage(R.string.cancel_notice);
			b.setTitle(R.string.app_name);
			b.setPositiveButton(R.string.ok,
					new FmMainResetConfirmListener(this));
			b.setNegativeButton(getText(R.string.cancel),
					new FmMainCancelListener(this));
			b.create().show();
			break;
		case R.id.previous:
			if (app.getResultCount() > 0) {
				sendServiceAction("fm.alarmclock.service.PLAYPREVIOUS");
			}
			break;
		case R.id.next:
			if (app.getResultCount() > 0) {
				sendServiceAction("fm.alarmclock.service.PLAYNEXT");
			}
			break;
		case R.id.refresh:
			// Marks the data as needing an update before reloading, and shows the spinner that
			// refreshPlayingInfo hides again.
			app.setHasUpdate(true);
			loadingBar.setVisibility(View.VISIBLE);
			loadResources();
			break;
		case R.id.share:
			if (checkNetwork() && app.getResultCount() > 0) {
				showShareDialog();
			}
			break;
		case R.id.setting:
			Intent intent = new Intent();
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.clock:
			Intent clockIntent = new Intent();
			clockIntent.setClass(this, AlarmClockListActivity.class);
			startActivity(clockIntent);
			break;
		case R.id.feedback:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(this, FeedbackActivity.class);
			startActivity(feedbackIntent);
			// Opening feedback clears the stored new-feedback flag and puts back the normal icon.
			SharedPreferences.Editor editor = app.getPreferences(this).edit();
			editor.putBoolean(CacheKey.COMMENT.getKey(), false);
			editor.commit();
			feedbackButton.setImageResource(R.drawable.feedback_button);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_content);
		app = (MyApplication) getApplicationContext();
		// Read before initViews, which uses it to choose the feedback icon.
		hasNewFeedback = app.getPreferences(this).getBoolean(
				CacheKey.COMMENT.getKey(), false);
		initViews();
		context = this;
		// Loads only when the app holds no resources yet. Update check failures are swallowed so
		// that loading still starts.
		if (app.getResourceList().size() == 0) {
			try {
				AlarmManagerHelper.getInstance().checkForUpdate(this, false);
			} catch (Exception e) {
			}
			loadResources();
		}
	}

	@Override
	void onDownloadIntent(Intent intent) {
		String action = intent.getAction();
		intent.getStringExtra("msg");
		// COMPLETE lowers the offset and redraws the cached/total counter; ERROR clears the whole
		// cache.
		if ("fm.tingher.service.download.COMPLETE".equals(action)) {
			app.setOffset(app.getOffset() - 1);
			cacheCountView.setText(new StringBuilder().append(
					app.getResultCount() - app.getOffset()).append("/")
					.append(app.getResultCount()));
		} else if ("fm.tingher.service.download.ERROR".equals(action)) {
			Logger.log("FmMainActivity", "下载出错");
			clearCache();
		} else if ("fm.tingher.service.download.END".equals(action)
				&& cacheState != 303) {
			cacheState = 301;
			updateCacheButtons();
			showLongToast("今日资讯已缓存成功");
			Log.d("FmMainActivity","所有任务下载完成");
		}
	}
	
	public void setPlayingState(boolean playing) {
		if (playing) {
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
		}
	}

	@Override
	void onServiceIntent(Intent intent) {
		String action = intent.getAction();
		// The playing info is refreshed only when resources exist, because refreshPlayingInfo
		// reads the current resource and the selected category.
		if ("fm.alarmclock.service.CHANGE".equals(action)) {
			boolean isPlaying = intent.getBooleanExtra(
					"fm.alarmclock.service.IS_PLAYING", false);
			if (app.getResourceList().size() > 0) {
				refreshPlayingInfo();
			}
			setPlayingState(isPlaying);
		} else if ("fm.alarmclock.service.UPDATE".equals(action)) {
			// Duration defaults to 1 when the extra is missing. Remaining time is never negative,
			// and from 97 percent up the bar is drawn full: position 970 of 1000 gives 97 and is
			// shown as 100.
			int duration = intent.getIntExtra("fm.alarmclock.service.DURATION", 1);
			int bufferPercent = intent.getIntExtra("fm.alarmclock.service.BUFFER_PERCENT",
					0);
			int position = intent.getIntExtra("fm.alarmclock.service.POSITION", 0);
			long left = position <= duration ? duration - position : 0;
			int percent = position * 100 / duration;
			if (percent >= 97) {
				percent = 100;
			}
			progressBar.setProgress(percent);
			progressBar.setSecondaryProgress(bufferPercent);
			playTimeView.setText(formatRemainingTime(left));
		} else if ("fm.alarmclock.service.ERROR".equals(action)) {
			showShortToast(intent.getStringExtra("fm.alarmclock.service.ERROR"));
			setPlayingState(false);
		} else if ("fm.alarmclock.service.CLOSE".equals(action)) {
			// 到了最后一个节目
			if (app.getResultCount() > 0
					&& app.getPendingCount() == app.getResourceList()
							.size()
					&& app.getCurrentResource().isPlayed()) {
				showLongToast("亲，后面没有啦！");
				setPlayingState(false);
				app.setLoaded(true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The stored issue defaults to -1, so nothing happens until an issue has been saved. Once
		// the current issue from DateHelper passes the stored one, the cache is cleared, the first
		// category is selected and a forced reload starts.
		int currentIssue = app.getPreferences(this).getInt(CacheKey.CURRENT_ISSUE.getKey(),
				-1);
		Log.d("FmMainActivity",DateHelper.issue()+":"+currentIssue);
		if(currentIssue > 0 && DateHelper.issue() > currentIssue ){
			clearCache();
			app.setSelectedGroup(0);
			app.setHasUpdate(true);
			loadResources();
		}
	}
}
