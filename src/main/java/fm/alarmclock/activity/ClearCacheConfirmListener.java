/*
 * Confirms the clear-cache dialog by deleting the app's external files directory. It then moves
 * the stored offset to the current result count and shows a short toast.
 */
package fm.alarmclock.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import fm.alarmclock.util.FileUtils;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	ClearCacheConfirmListener(SettingActivity activity){
		this.activity = activity;
	}

	final SettingActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FileUtils.deleteFile(activity.app.getExternalFilesDir(null));
		activity.app.setOffset(activity.app.getResultCount());
		Toast.makeText(activity.app, "缓存已清除", Toast.LENGTH_SHORT).show();
	}
}
