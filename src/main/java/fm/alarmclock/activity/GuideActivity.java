/*
 * Shows the first-run guide as fragment pages in a ViewPager and records FIRST_LOAD as false in
 * the preferences as soon as the screen is created, before the user has paged through it. Page
 * scroll events are only logged, and pause and resume are reported to Umeng analytics.
 */
package fm.alarmclock.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;
import fm.alarmclock.adapter.GuidePagerAdapter;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.util.Logger;

public class GuideActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;


	private MyApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The orientation is fixed and the title bar removed before super.onCreate and
		// setContentView, because Android requires window features to be requested before content
		// is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		viewPager = (ViewPager) findViewById(R.id.guide);
		viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(),
				this));
		viewPager.setOnPageChangeListener(this);
		app = (MyApplication) getApplicationContext();
		// Written on creation, so leaving the guide early still marks the first load as done.
		SharedPreferences.Editor editor = app.getPreferences(this).edit();
		editor.putBoolean(CacheKey.FIRST_LOAD.getKey(), false);
		editor.commit();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Logger.log("FragmentActivity", "state==>" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		Logger.log(
				"FragmentActivity",
				"OnPageChangeListener.onPageScrolled:position=" + position
						+ ",positionOffset=" + positionOffset
						+ ",positionOffsetPixels=" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng analytics needs matching onPause and onResume calls in each activity to measure
		// the session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}
	

}
