/*
 * Checks the first-run guide screen: opening it clears the first-load preference, its pager has
 * two plain pages and a last page of another class, and tapping the last page opens the main
 * screen. The activity is rebuilt while the last page is showing, so the test also covers the
 * fragments that the fragment manager restores from their saved arguments after the rebuild.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import fm.alarmclock.R;
import fm.alarmclock.adapter.GuidePagerAdapter;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.fragment.GuideFragment;
import fm.alarmclock.fragment.LastGuideFragment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void lastOfThreePagesOpensTheMainScreenAlsoWhenRebuilt() {
		ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
		GuideActivity activity = controller.get();
		// Opening the guide stores the first-load flag as false, so the default of true must not
		// be returned here.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(CacheKey.FIRST_LOAD.getKey(), true));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide);
		GuidePagerAdapter adapter = (GuidePagerAdapter) pager.getAdapter();
		assertEquals(3, adapter.getCount());
		assertEquals(GuideFragment.class, adapter.getFragment(0).getClass());
		assertEquals(GuideFragment.class, adapter.getFragment(1).getClass());
		assertEquals(LastGuideFragment.class, adapter.getFragment(2).getClass());

		pager.setCurrentItem(1);
		// The pager goes through page 1 to reach page 2, one step at a time.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// a rotation rebuilds the pages from their arguments
		activity = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		// support-v4 wraps the page's picture in a layout of its own
		ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("2_").getView();
		assertTrue(page.isShown());
		page.getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FmMainActivity.class.getName(), next.getComponent().getClassName());
		// Moving on to the main screen also finishes the guide.
		assertTrue(activity.isFinishing());
	}
}
