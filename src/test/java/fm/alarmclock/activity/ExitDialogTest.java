/*
 * Checks the exit dialog that FmMainActivity shows on a back press. Cancel keeps the screen, the
 * neutral button moves the task to the background and keeps the activity, and the positive button
 * finishes it.
 */
package fm.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import fm.alarmclock.dao.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	/**
	 * Each back press must show a dialog with the exit question. The later steps act on the dialog
	 * returned here.
	 */
	static AlertDialog pressBack(FmMainActivity activity) {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("亲，您确认要退出吗？", shadowOf(dialog).getMessage());
		return dialog;
	}

	// FmMainActivity is never destroyed here: its onDestroy calls System.exit
	@Test
	public void backAsksToExitPlayInBackgroundOrCancel() {
		// A fresh database and inline AsyncTasks let the main screen's startup loading complete
		// during setup().
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		FmMainActivity activity = Robolectric.buildActivity(FmMainActivity.class).setup().get();

		AlertDialog dialog = pressBack(activity);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Cancel only closes the dialog.
		assertFalse(shadowOf(activity).isTaskMovedToBack());

		dialog = pressBack(activity);
		assertEquals("后台播放", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		// Playing in the background leaves the activity alive; only the task goes behind others.
		assertFalse(activity.isFinishing());

		pressBack(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Only confirming finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
