/*
 * Keeps the playerlist table of Resource items, each tagged with an issue number, and offers bulk
 * updates of single flags. The current issue comes from the app's preferences, falling back to
 * DateHelper.issue(), and drives both listing the current issue and deleting older ones. Rows are
 * read through readResource, which BaseDao uses as its mapper, while insert and updateResource
 * write nearly the same columns.
 */
package fm.alarmclock.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import fm.alarmclock.MyApplication;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.entity.Resource;
import fm.mobile.extend.helper.DateHelper;

import java.util.List;

public class PlayerDao extends BaseDao {
	/**
	 * Kept alongside BaseDao's context so the preferences lookup can pass it to MyApplication.
	 */
	private Context ctx;
	private MyApplication app;
	
	public PlayerDao(Context context) {
		super(context);
		this.ctx = context;
		app = (MyApplication)context.getApplicationContext();
	}

	/**
	 * Reads the stored current issue; when none is stored, DateHelper.issue() supplies the value,
	 * and this method does not save it.
	 */
	private int getCurrentIssue() {
		SharedPreferences sp = this.app.getPreferences(ctx);
		return sp.getInt(CacheKey.CURRENT_ISSUE.getKey(), DateHelper.issue());
	}

	public Resource readResource(Cursor c) {
		Resource resource = new Resource();
		// _id is read as a long and narrowed to int, so ids beyond the int range would wrap.
		resource.setId(Long.valueOf(c.getLong(c.getColumnIndex("_id"))).intValue());
		resource.setName(c.getString(c.getColumnIndex("name")));
		resource.setDesc(c.getString(c.getColumnIndex("desc")));
		resource.setCategoryId(c.getInt(c.getColumnIndex("categoryId")));
		resource.setCategoryName(c.getString(c.getColumnIndex("categoryName")));
		resource.setSort(c.getInt(c.getColumnIndex("sort")));
		resource.setUrl(c.getString(c.getColumnIndex("url")));
		resource.setPath(c.getString(c.getColumnIndex("path")));
		resource.setCreateAt(c.getString(c.getColumnIndex("createAt")));
		resource.setJoinTime(c.getLong(c.getColumnIndex("joinTime")));
		resource.setTime(c.getLong(c.getColumnIndex("time")));
		resource.setSize(c.getFloat(c.getColumnIndex("size")));
		// Flag columns count as true only when they hold exactly 1.
		resource.setHotDotNews(c.getInt(c.getColumnIndex("hotDotNews"))==1);
		resource.setPlay(c.getInt(c.getColumnIndex("isPlay"))==1);
		resource.setPlayed(c.getInt(c.getColumnIndex("isPlayed"))==1);
		resource.setRecord(c.getInt(c.getColumnIndex("isRecord"))==1);
		resource.setCache(c.getInt(c.getColumnIndex("isCache"))==1);
		resource.set3GDownload(c.getInt(c.getColumnIndex("is3GDownload"))==1);
		resource.setPlayTime(c.getLong(c.getColumnIndex("playTime")));
		resource.setShared(c.getInt(c.getColumnIndex("isShared"))==1);
		resource.setComments(c.getString(c.getColumnIndex("comments")));
		resource.setMd5Value(c.getString(c.getColumnIndex("md5Value")));
		resource.setIssueName(c.getInt(c.getColumnIndex("issueName")));
		return resource;
	}
	
	/**
	 * The caller's id goes in as _id, so replace overwrites any existing row with that id instead
	 * of adding a duplicate; getId() must not be null or longValue throws. The returned row id is
	 * copied back only when positive.
	 */
	public Resource insert(Resource resource) {
		ContentValues values = new ContentValues();
		values.put("_id", resource.getId().longValue());
		values.put("name", resource.getName());
		values.put("desc", resource.getDesc());
		values.put("categoryId", resource.getCategoryId());
		values.put("categoryName", resource.getCategoryName());
		values.put("sort", resource.getSort());
		values.put("url", resource.getUrl());
		values.put("path", resource.getPath());
		values.put("createAt", resource.getCreateAt());
		values.put("joinTime", resource.getJoinTime());
		values.put("time", resource.getTime());
		values.put("size", resource.getSize());
		values.put("hotDotNews", resource.isHotDotNews());
		values.put("isPlay",resource.isPlay());
		values.put("isPlayed",resource.isPlayed());
		values.put("isRecord", resource.isRecord());
		values.put("isCache", resource.isCache());
		values.put("is3GDownload", resource.is3GDownload());
		values.put("playTime", resource.getPlayTime());
		values.put("isShared",resource.isShared());
		values.put("comments", resource.getComments());
		values.put("md5Value", resource.getMd5Value());
		values.put("issueName", resource.getIssueName());
		Long id = replace(getTableName(), null, values);
		if (id>0) {
			resource.setId(id.intValue());
		}
		return resource;
	}
	
	@Override
	public String getTableName() {
		return "playerlist";
	}
	
	/**
	 * The id is concatenated into the SQL; a null id yields "_id =null", which matches no row.
	 */
	public void markRecorded(Integer resourceId) {
		execSql("update playerlist set isRecord=1 where _id ="+resourceId);
	}

	@Override
	public Object mapRow(Cursor cursor) {
		return readResource(cursor);
	}

	/**
	 * Writes the same columns as insert except _id and isCache, so an update never changes the
	 * cached flag.
	 */
	public void updateResource(Resource resource) {
		ContentValues values = new ContentValues();
		values.put("name", resource.getName());
		values.put("desc", resource.getDesc());
		values.put("categoryId", resource.getCategoryId());
		values.put("categoryName", resource.getCategoryName());
		values.put("sort", resource.getSort());
		values.put("url", resource.getUrl());
		values.put("path", resource.getPath());
		values.put("createAt", resource.getCreateAt());
		values.put("joinTime", resource.getJoinTime());
		values.put("time", resource.getTime());
		values.put("size", resource.getSize());
		values.put("hotDotNews", resource.isHotDotNews());
		values.put("isRecord", resource.isRecord());
		values.put("isPlay",resource.isPlay());
		values.put("isPlayed",resource.isPlayed());
		values.put("issueName", resource.getIssueName());
		values.put("is3GDownload", resource.is3GDownload());
		values.put("playTime", resource.getPlayTime());
		values.put("isShared",resource.isShared());
		values.put("comments", resource.getComments());
		values.put("md5Value", resource.getMd5Value());
		update(getTableName(), values,"_id="+resource.getId(), null);
	}
	
	/**
	 * Marks every not-yet-recorded row that is playing or already played as recorded, in one
	 * statement.
	 */
	public void markPlayedRecorded(){
		execSql("update playerlist set isRecord=1 where isRecord=0 and (isPlay=1 or isPlayed=1)");
	}
	
	public void markShared(Resource resource) {
		String update = "update playerlist set isShared = 1";
		execSql(update + " where _id="+resource.getId());
	}

	/**
	 * Highest stored id, for example 8 for ids 3, 5 and 8; 0 if the cursor has no row.
	 */
	public int maxId() {
		int id = 0;
		Cursor cursor = rawQuery("select max(_id) from playerlist");
		if (cursor.moveToFirst()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	private static String TAG="PlayerDao";
	/**
	 * clear all caches
	 */
	public void clearCache() {
		execSql("update playerlist set isCache = 0");
	}

	/**
	 * Orders descending by createAt, a text column, so the order follows string comparison; toList
	 * closes the cursor.
	 */
	public List listCurrentIssue() {
		String sql = "select * from playerlist pl where issueName = "+getCurrentIssue()+"   order by pl.createAt desc;";
		Cursor c = rawQuery(sql);
		return toList(c);
	}

	/**
	 * Deletes rows whose issue number is below the current issue; with current issue 120, rows of
	 * 118 and 119 go and rows of 120 stay.
	 */
	public void deleteOldIssues() {
		String where = "issueName < "+getCurrentIssue();
		deleteWhere(where);
	}
}
