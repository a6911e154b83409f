/*
 * Stores feedback messages, mapping the content column to the message field and the source column
 * to a MessageSource by enum name. insert and updateFeedback write the same five columns, and
 * reads go through BaseDao with readFeedback as the row mapper. Two raw queries report the newest
 * createAt among non-user rows and how many rows share a given createAt.
 */
package fm.alarmclock.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import fm.alarmclock.common.MessageSource;
import fm.alarmclock.entity.Feedback;

public class FeedbackDao extends BaseDao{
	public FeedbackDao(Context context) {
		super(context);
	}
	
	public Feedback readFeedback(Cursor c) {
		Feedback feedback = new Feedback();
		feedback.setId(c.getInt(c.getColumnIndex("_id")));
		feedback.setMessage(c.getString(c.getColumnIndex("content")));
		// MessageSource.valueOf throws IllegalArgumentException if the stored source text is not
		// an exact constant name.
		feedback.setMessageSource(MessageSource.valueOf(c.getString(c.getColumnIndex("source"))));
		feedback.setCreateAt(c.getString(c.getColumnIndex("createAt")));
		feedback.setIconUrl(c.getString(c.getColumnIndex("iconUrl")));
		feedback.setSend(c.getInt(c.getColumnIndex("isSend")));
		return feedback;
	}
	public Feedback insert(Feedback feedback) {
		ContentValues values = new ContentValues();
		values.put("content", feedback.getMessage());
		values.put("createAt", feedback.getCreateAt());
		values.put("source", feedback.getMessageSource().name());
		values.put("iconUrl", feedback.getIconUrl());
		values.put("isSend", feedback.getSend());
		// SQLiteDatabase.replace returns the new row id or -1 on error; the id is assigned only
		// when positive, so a failed write leaves the feedback's id unchanged.
		Long id = replace(getTableName(), null, values);
		if (id>0) {
			feedback.setId(id.intValue());
		}
		return feedback;
	}
	@Override
	public String getTableName() {
		return "feedback";
	}
	@Override
	public Object mapRow(Cursor cursor) {
		return readFeedback(cursor);
	}
	public void updateFeedback(Feedback feedback) {
		ContentValues value = new ContentValues();
		value.put("content", feedback.getMessage());
		value.put("createAt", feedback.getCreateAt());
		value.put("source", feedback.getMessageSource().name());
		value.put("iconUrl", feedback.getIconUrl());
		value.put("isSend", feedback.getSend());
		update(getTableName(), value,"_id="+feedback.getId(), null);
	}
	
	/**
	 * find max createAt from exclude user messages.
	 */
	public long latestNonUserCreateAt() {
		long latestCreateAt = 0;
		String sql = "select max(createAt) from feedback where source <> \"User\"";
		Cursor c = rawQuery(sql);
		// The aggregate is read as a long from the createAt text column; 0 is returned if the
		// cursor has no row.
		if (c.moveToFirst()) {
			latestCreateAt = c.getLong(0);
		}
		c.close();
		return latestCreateAt;
	}
	/**
	 * Counts feedback rows with the given createAt.
	 */
	public int countByCreateAt(String createAt) {
		int count = 0;
		String sql = "select count(1) from feedback where createAt=?";
		Cursor c = rawQuery(sql, new String[]{createAt});
		if (c.moveToNext()) { 
			count = c.getInt(0);
		}
		c.close();
		return count;
	}
}
