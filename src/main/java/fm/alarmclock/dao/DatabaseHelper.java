/*
 * Creates and upgrades the app's SQLite database file at version 7, with five tables, seeding one
 * alarm row and one flow row. DAOs reach it only through getInstance, which builds the single
 * instance on its first call and returns that same instance afterwards.
 */
package fm.alarmclock.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import fm.alarmclock.MyApplication;
import fm.alarmclock.util.Logger;

/**
 * Singleton database helper, obtained via {@link #getInstance(Context)}.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance = null;

	private MyApplication app;

	/**
	 * The context's application context must be a MyApplication, or the cast throws
	 * ClassCastException.
	 */
	DatabaseHelper(Context context) {
		super(context, "alarmclock_news.db", null, 7);
		app = (MyApplication) context.getApplicationContext();
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Any failure is logged and swallowed, so statements after the failing one are skipped and
		// the schema can be left partial.
		try {
			String sql="CREATE TABLE fileDownloading(_id integer primary " +
					"key autoincrement,downPath text,threadId INTEGER,downLength INTEGER,joinTime INTEGER)";
			db.execSQL(sql);
			sql="create table playerlist(_id INTEGER PRIMARY KEY,name text,desc text,url text," +
					"path text,categoryId INTEGER,categoryName text,createAt text,joinTime INTEGER," +
					"time INTEGER,size FLOAT,hotDotNews BOOLEAN,isPlay BOOLEAN,isPlayed BOOLEAN," +
					"isRecord BOOLEAN,isCache BOOLEAN,is3GDownload BOOLEAN,playTime" +
					" INTEGER,issueName INTEGER,sort INTEGER,isShared BOOLEAN,comments text,md5Value text)";
			db.execSQL(sql);
			sql="create table feedback(_id INTEGER PRIMARY KEY autoincrement,content text,source text,iconUrl text,createAt text,isSend INTEGER)";
			db.execSQL(sql);
			sql="create table alarm(_id INTEGER PRIMARY KEY autoincrement,enabled BOOLEAN,hour INTEGER," +
					"minutes INTEGER,daysofweek INTEGER,alarmtime INTEGER,vibrate BOOLEAN,alert INTEGER," +
					"snooze INTEGER,label TEXT,message TEXT,joinTime INTEGER)";
			db.execSQL(sql);
			// Seeds one alarm with a null id so SQLite assigns it: disabled, 7:30, days bitmask
			// 31, alarmtime 0, vibrate off, alert 0, snooze 5, and a label and message in Chinese.
			sql = "insert into alarm values(null,0,7,30,31,0,0,0,5,\""+
			"听会早新闻"+"\",\""+"在清晨,用声音唤醒梦想,用耳朵去刷新24小时内最热门新闻."+
			"向右滑动解锁你的键盘,进入听会早新闻,和我们一起乐享咨询生活."+"\",0)";
			db.execSQL(sql);
			
			  sql="create table flow(_id INTEGER PRIMARY KEY autoincrement,totalFlow INTEGER," +
			  		"usedFlow INTEGER,day INTEGER,flowNotify BOOLEAN,createAt INTEGER)";
			  db.execSQL(sql);
			 
			// The flow seed's createAt is fixed when FlowDao is first loaded, not when this
			// statement runs.
			db.execSQL(FlowDao.INSERT_FLOW);
		}catch (Exception e){
			Logger.error("DatabaseHelper",e.getMessage());
		}
	}
	
	/**
	 * Ignores the version numbers: every table is dropped, discarding all stored rows, and then
	 * rebuilt and reseeded by onCreate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists fileDownloading");
		db.execSQL("drop table if exists playerlist");
		db.execSQL("drop table if exists feedback");
		db.execSQL("drop table if exists alarm");
		db.execSQL("drop table if exists flow");
        onCreate(db);
	}

}
