package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import fm.alarmclock.MyApplication;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void firstLaunchOpensTheGuide() throws Exception {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		Thread.sleep(2500);
		ShadowLooper.idleMainLooper();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}
}
