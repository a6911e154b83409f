/*
 * Carries an alarm clock setting in its body on top of the shared request fields: date, title,
 * description, clock model, an enabled flag and a snooze time. Date and model are plain strings
 * and are not parsed here.
 */
package fm.mobile.extend.request;

import java.io.Serializable;

public class AlarmClockRequestDTO extends BasicRequestDTO {

	private AlarmClock body;

	public AlarmClock getBody() {
		return body;
	}

	public void setBody(AlarmClock body) {
		this.body = body;
	}

	/**
	 * AlarmClock is a non-static inner class, so every instance is tied to an enclosing
	 * AlarmClockRequestDTO and must be created through one.
	 */
	public class AlarmClock implements Serializable {
		private String alarmDate;
		private String alarmDesc;
		private String alarmTitle;
		private String clockModel;
		/**
		 * Both fields are primitives, so an unset enabled reads as false and an unset snoozeTime
		 * reads as 0.
		 */
		private boolean enabled;
		private int snoozeTime;

		public String getAlarmDate() {
			return alarmDate;
		}

		public String getAlarmDesc() {
			return alarmDesc;
		}

		public String getAlarmTitle() {
			return alarmTitle;
		}

		public String getClockModel() {
			return clockModel;
		}

		public int getSnoozeTime() {
			return snoozeTime;
		}

		public boolean isEnabled() {
			return enabled;
		}

		public void setAlarmDate(String alarmDate) {
			this.alarmDate = alarmDate;
		}

		public void setAlarmDesc(String alarmDesc) {
			this.alarmDesc = alarmDesc;
		}

		public void setAlarmTitle(String alarmTitle) {
			this.alarmTitle = alarmTitle;
		}

		public void setClockModel(String clockModel) {
			this.clockModel = clockModel;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setSnoozeTime(int snoozeTime) {
			this.snoozeTime = snoozeTime;
		}

	}

}
