/*
 * Startup check run on its own thread. It resets the flow record with id 1 when that record was
 * created in a month other than the current one. It deletes the external files directory when
 * today's issue number is above the one saved in preferences.
 */
package fm.alarmclock.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fm.alarmclock.common.CacheKey;
import fm.alarmclock.dao.FlowDao;
import fm.alarmclock.entity.Flow;
import fm.alarmclock.util.FileUtils;
import fm.mobile.extend.helper.DateHelper;

import java.util.Calendar;

class FlowCheckTask implements Runnable {
	final StartActivity activity;
	
	FlowCheckTask(StartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		FlowDao dao = new FlowDao(activity);
		Flow flow = (Flow) dao.getById(1);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(flow.getCreateAt());
		int createMonth = calendar.get(Calendar.MONTH);
		int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
		// Only the month field is compared: for example, created in January (0) and checked in
		// February (1), the record is reset with the current time as its new start.
		if(createMonth != currentMonth){
			dao.resetUsedFlow(System.currentTimeMillis(), flow.getId());
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.app);
		int currentIssue = sp.getInt(CacheKey.CURRENT_ISSUE.getKey(), -1);
		// A missing key reads as -1 and is skipped, so nothing is deleted before an issue number
		// has been stored.
		if(currentIssue > 0){
			int todayIssue = DateHelper.issue();
			if(todayIssue > currentIssue){
				FileUtils.deleteFile(activity.app.getExternalFilesDir(null));
			}
		}
	}
}
