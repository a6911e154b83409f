/*
 * Maps rows of the alarm table to Alarm objects and writes an Alarm's fields back by id. Reads go
 * through BaseDao's list and single-row queries, which call mapRow and so readAlarm once per row.
 * Writes go through BaseDao.update, matching on the alarm's id.
 */
package fm.alarmclock.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import fm.alarmclock.entity.Alarm;
import fm.alarmclock.entity.DaysOfWeek;

public class AlarmDao extends BaseDao{
	public AlarmDao(Context context) {
		super(context);
	}
	
	/**
	 * Looks up each column by name, so the cursor must include every listed column; integer flags
	 * become booleans by testing for non-zero.
	 */
	public Alarm readAlarm(Cursor c) {
		Alarm alarm = new Alarm();
		alarm.setId(c.getInt(c.getColumnIndex("_id")));
		alarm.setEnabled(c.getInt(c.getColumnIndex("enabled"))!=0);
		alarm.setHour(c.getInt(c.getColumnIndex("hour")));
		alarm.setMinutes(c.getInt(c.getColumnIndex("minutes")));
		alarm.setDaysOfWeek(new DaysOfWeek(c.getInt(c.getColumnIndex("daysofweek"))));
		alarm.setTime(c.getLong(c.getColumnIndex("alarmtime")));
		alarm.setVibrate(c.getInt(c.getColumnIndex("vibrate"))!=0);
		alarm.setAlert(Uri.parse(c.getString((c.getColumnIndex("alert")))));
		alarm.setSnooze(c.getInt(c.getColumnIndex("snooze")));
		alarm.setLabel(c.getString(c.getColumnIndex("label")));
		alarm.setMessage(c.getString(c.getColumnIndex("message")));
		return alarm;
	}
	@Override
	public String getTableName() {
		return "alarm";
	}
	
	public void updateAlarm(Alarm alarm){
		ContentValues cv = new ContentValues();
		cv.put("enabled", alarm.isEnabled());
		cv.put("hour", alarm.getHour());
		cv.put("minutes", alarm.getMinutes());
		cv.put("daysofweek", alarm.getDaysOfWeek().getBits());
		cv.put("alarmtime", alarm.getTime());
		cv.put("vibrate", alarm.isVibrate());
		// A null alert is stored as the text "silent", so readAlarm later returns a Uri parsed
		// from that text instead of null.
		cv.put("alert", alarm.getAlert() == null ? "silent"
                : alarm.getAlert().toString());
		cv.put("snooze", alarm.getSnooze());
		cv.put("label", alarm.getLabel());
		cv.put("message", alarm.getMessage());
		// joinTime records the wall-clock time of the last update in milliseconds; readAlarm does
		// not read it back.
		cv.put("joinTime", System.currentTimeMillis());
        update(getTableName(),cv,"_id="+alarm.getId(), null);
	}
	@Override
	public Object mapRow(Cursor cursor) {
		return readAlarm(cursor);
	}
}
