/*
 * Sends one alarm's settings to the server on a background thread. The request carries the label,
 * the message, the repeat days rendered as Chinese weekday characters, the time as text, the
 * enabled flag and the snooze value. No result is returned to the caller.
 */
package fm.alarmclock.common;

import android.content.Context;
import android.os.AsyncTask;

import fm.alarmclock.api.AlarmClockApi;
import fm.alarmclock.entity.Alarm;
import fm.alarmclock.util.Logger;
import fm.mobile.extend.request.AlarmClockRequestDTO;
import fm.mobile.extend.request.AlarmClockRequestDTO.AlarmClock;

public class CollectAlarmClockTask extends AsyncTask {

	private Context context;
	private Alarm alarm;

	public CollectAlarmClockTask(Context context, Alarm alarm) {
		this.context = context;
		this.alarm = alarm;
	}

	/**
	 * Index 0 is Monday through 6 for Sunday, as DaysOfWeek's bits; Monday, Wednesday and Friday give "一、三、五", no day
	 * set gives "".
	 */
	private String formatDaysOfWeek() {
		boolean days[] = alarm.getDaysOfWeek().getBooleanArray();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < days.length; i++) {
			if (days[i]) {
				buffer.append("、");

				switch (i) {
					case 6:
						buffer.append("日");
						break;
					case 0:
						buffer.append("一");
						break;
					case 1:
						buffer.append("二");
						break;
					case 2:
						buffer.append("三");
						break;
					case 3:
						buffer.append("四");
						break;
					case 4:
						buffer.append("五");
						break;
					case 5:
						buffer.append("六");
						break;
				}

			}
		}

		// drop the leading separator
		return "".equals(buffer.toString()) ? "" : buffer.substring(1);
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			AlarmClockApi api = new AlarmClockApi(context);
			AlarmClockRequestDTO request = new AlarmClockRequestDTO();

			// The body is an inner class, so it must be created through the request instance.
			AlarmClock body = request.new AlarmClock();
			body.setAlarmTitle(alarm.getLabel());
			body.setAlarmDesc(alarm.getMessage());
			body.setClockModel(formatDaysOfWeek());
			// The hour is unpadded and the minutes are padded to two digits, so 7:05 becomes
			// "7:05" and 13:30 becomes "13:30".
			body.setAlarmDate(new StringBuilder(String.valueOf(alarm.getHour())).append(":")
					.append(alarm.getMinutes() < 10 ? "0" + alarm.getMinutes() : alarm.getMinutes()).toString());
			body.setEnabled(alarm.isEnabled());
			body.setSnoozeTime(alarm.getSnooze());
			request.setBody(body);
			api.fillCommonParams(request);

			api.request(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError("CollectAlarmClockTask", "collectError", e);
		}

		return null;
	}

}
