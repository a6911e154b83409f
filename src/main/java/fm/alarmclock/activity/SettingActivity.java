/*
 * Settings screen that mirrors five switches and an auto-close choice kept in shared preferences
 * and the application. Switch clicks mostly update fields. The exceptions are wire control, which
 * is written at once, and shake, which also tells FMPlayerService to register or unregister its
 * shake sensor. The other switch values are written by saveSettings when leaving through back or
 * the up button. The auto-close and clear-cache rows open dialogs whose listeners read and write
 * this activity's package-visible fields.
 */
package fm.alarmclock.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.service.FMPlayerService;

public class SettingActivity extends SherlockActivity implements View.OnClickListener,
		View.OnTouchListener {
	/**
	 * Default shared preferences, assigned in onCreate before loadSettings reads from them.
	 */
	private SharedPreferences preferences;

	private Switch wifiDownloadSwitch;
	private boolean wifiDownloadEnabled;

	private Switch mobileDownloadSwitch;
	private boolean mobileDownloadEnabled;

	private Switch pushNewsSwitch;
	private boolean pushNewsEnabled;

	private Switch wireControlSwitch;
	private boolean wireControlEnabled;

	private Switch shakeSwitch;
	private boolean shakeEnabled;

	private View clearCacheLayout;

	/**
	 * Binds each switch to this listener and checks it from its field, and wires the two dialog
	 * rows and the action bar's up button.
	 */
	private void initViews() {
		wifiDownloadSwitch = (Switch) findViewById(R.id.wifi_download);
		wifiDownloadSwitch.setOnClickListener(this);
		wifiDownloadSwitch.setChecked(wifiDownloadEnabled);

		mobileDownloadSwitch = (Switch) findViewById(R.id.mobile_download);
		mobileDownloadSwitch.setOnClickListener(this);
		mobileDownloadSwitch.setChecked(mobileDownloadEnabled);

		pushNewsSwitch = (Switch) findViewById(R.id.push_news);
		pushNewsSwitch.setOnClickListener(this);
		pushNewsSwitch.setChecked(pushNewsEnabled);

		wireControlSwitch = (Switch) findViewById(R.id.wire_control);
		wireControlSwitch.setOnClickListener(this);
		wireControlSwitch.setChecked(wireControlEnabled);

		shakeSwitch = (Switch) findViewById(R.id.shake);
		shakeSwitch.setOnClickListener(this);
		shakeSwitch.setChecked(shakeEnabled);

		autoCloseLayout = findViewById(R.id.auto_close_layout);
		autoCloseTimeText = (TextView) findViewById(R.id.auto_close_time_text);
		autoCloseLayout.setOnClickListener(this);

		clearCacheLayout = findViewById(R.id.clear_cache_layout);
		clearCacheLayout.setOnClickListener(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_setting);
	}

	/**
	 * Reads each switch value with a default for a missing key: Wi-Fi download and push news
	 * default to on, while mobile download, wire control and shake default to off.
	 */
	private void loadSettings() {
		wifiDownloadEnabled = preferences.getBoolean(
				CacheKey.WIFI_DOWNLOAD.getKey(), true);
		mobileDownloadEnabled = preferences.getBoolean(
				CacheKey.MOBILE_DOWNLOAD.getKey(), false);
		pushNewsEnabled = preferences.getBoolean(CacheKey.PUSH_NEWS.getKey(),
				true);
		wireControlEnabled = preferences.getBoolean(
				CacheKey.WIRE_CONTROL.getKey(), false);
		shakeEnabled = preferences.getBoolean(CacheKey.SHAKE.getKey(), false);
		// The auto-close choice is an index into R.array.auto_close, read through getAutoCloseIndex.
		autoCloseIndex = app.getAutoCloseIndex();
	}

	/**
	 * Writes four switch values in one commit; wire control is left out, as onClick stores it
	 * whenever it changes.
	 */
	private void saveSettings() {
		SharedPreferences.Editor editor = preferences.edit();

		editor.putBoolean(CacheKey.WIFI_DOWNLOAD.getKey(), wifiDownloadEnabled);
		editor.putBoolean(CacheKey.MOBILE_DOWNLOAD.getKey(),
				mobileDownloadEnabled);
		editor.putBoolean(CacheKey.PUSH_NEWS.getKey(), pushNewsEnabled);
		editor.putBoolean(CacheKey.SHAKE.getKey(), shakeEnabled);

		editor.commit();
	}

	@Override
	public void onBackPressed() {
		// Saves before super, which finishes the activity.
		saveSettings();
		super.onBackPressed();
		return;
	}

	@Override
	public void onClick(View view) {
		// One handler serves every clickable view, and the view id picks the case.
		switch (view.getId()) {
		case R.id.wifi_download:
			wifiDownloadEnabled = ((Switch) view).isChecked();
			break;

		case R.id.mobile_download:
			mobileDownloadEnabled = ((Switch) view).isChecked();
			break;

		case R.id.push_news:
			pushNewsEnabled = ((Switch) view).isChecked();
			break;

		case R.id.shake:
			shakeEnabled = ((Switch) view).isChecked();
			// The service is started with an action naming the sensor change, so the shake setting
			// takes effect at once rather than at save time.
			Intent intent = new Intent(this, FMPlayerService.class);
			if (shakeEnabled)
				intent.setAction("fm.alarmclock.service.REGISTER_SHAKE_SENSOR");
			else
				intent.setAction("fm.alarmclock.service.UNREGISTER_SHAKE_SENSOR");
			startService(intent);
			break;

		case R.id.wire_control:
			wireControlEnabled = ((Switch) view).isChecked();
			// Wire control is committed here on each toggle, not in saveSettings.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean(CacheKey.WIRE_CONTROL.getKey(), wireControlEnabled);
			editor.commit();
			break;

		case R.id.auto_close_layout:
			// The list opens with the current index checked; AutoCloseChoiceListener records taps
			// and AutoClosePositiveListener applies them.
			new AlertDialog.Builder(this)
					.setTitle(R.string.setting_auto_close)
					.setSingleChoiceItems(R.array.auto_close, autoCloseIndex,
							new AutoCloseChoiceListener(this))
					.setPositiveButton(R.string.ok, new AutoClosePositiveListener(this))
					.setNegativeButton(R.string.cancel,
							new AutoCloseNegativeListener(this)).show();
			break;

		case R.id.clear_cache_layout:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.clear_notice);
			builder.setTitle(R.string.app_name);
			// Cache files are deleted only by ClearCacheConfirmListener; the cancel button just
			// dismisses the dialog.
			builder.setPositiveButton(R.string.ok, new ClearCacheConfirmListener(this));
			builder.setNegativeButton(getText(R.string.cancel), new ClearCacheCancelListener(this));
			final AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
	}

	/**
	 * Application object, set in onCreate and read by loadSettings and the dialog listeners.
	 */
	MyApplication app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		app = (MyApplication) this.getApplicationContext();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// loadSettings must run before initViews, which sets each switch from the loaded fields.
		loadSettings();
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the up button is handled: it saves the settings and finishes the screen, and any
		// other item returns false.
		switch (item.getItemId()) {
		case android.R.id.home:
			saveSettings();
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the call in onResume so the analytics library can time the screen's session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves every touch unconsumed, so normal handling continues.
		return false;
	}

	/**
	 * Index into R.array.auto_close, read and written by the dialog listeners and persisted only
	 * by AutoClosePositiveListener.
	 */
	int autoCloseIndex;
	private View autoCloseLayout;
	/**
	 * Shows the chosen auto-close label; AutoClosePositiveListener sets its text.
	 */
	TextView autoCloseTimeText;
}
