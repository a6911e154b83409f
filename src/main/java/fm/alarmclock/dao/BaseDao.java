/*
 * Shared database access for the table DAOs: each subclass supplies its table name and a mapRow
 * that turns the cursor's current row into a Basic. The query methods here run against that table
 * and convert results through toList or queryOne. Every call fetches the database from the
 * process-wide DatabaseHelper singleton.
 */
package fm.alarmclock.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fm.alarmclock.entity.Basic;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao extends AbstractDao {

	protected Context context;

	protected BaseDao(Context context) {
		this.context = context;
	}

	/**
	 * Resolves the singleton on each call, so all DAO instances share one helper and its open
	 * database.
	 */
	private DatabaseHelper getHelper() {
		return DatabaseHelper.getInstance(context);
	}

	private synchronized SQLiteDatabase getReadableDb() {
		return getHelper().getReadableDatabase();
	}

	private synchronized SQLiteDatabase getWritableDb() {
		return getHelper().getWritableDatabase();
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return getReadableDb().update(table, values, whereClause, whereArgs);
	}

	public long replace(String table, String nullColumnHack, ContentValues values) {
		return getWritableDb().replace(table, nullColumnHack, values);
	}

	protected Cursor rawQuery(String sql) {
		return rawQuery(sql, null);
	}

	protected Cursor rawQuery(String sql, String[] selectionArgs) {
		return getReadableDb().rawQuery(sql, selectionArgs);
	}

	/**
	 * Builds the where clause by concatenating the id; returns null when no row matches.
	 */
	public Basic getById(int id) {
		return queryOne("_id=" + id);
	}

	/**
	 * Passing null columns selects all columns, and a null where or orderBy means no filter or the
	 * default order.
	 */
	public List queryList(String where, String orderBy) {
		return toList(getReadableDb().query(getTableName(), null, where, null, null, null, orderBy));
	}

	public void execSql(String sql, Object[] args) {
		getWritableDb().execSQL(sql, args);
	}

	public List listAll() {
		return queryList(null, null);
	}

	public void execSql(String sql) {
		getWritableDb().execSQL(sql);
	}

	/**
	 * Every row must map to a Basic; a cursor with no rows gives an empty list. The cursor is
	 * closed afterwards.
	 */
	public List toList(Cursor cursor) {
		List list = new ArrayList();
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add((Basic) mapRow(cursor));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}

	public void deleteWhere(String where) {
		getWritableDb().delete(getTableName(), where, null);
	}

	public List queryListOrderBy(String orderBy) {
		return queryList(null, orderBy);
	}

	/**
	 * Only the first matching row is mapped; with no match the result is null. The cursor is
	 * closed either way.
	 */
	public Basic queryOne(String where) {
		Basic one = null;
		Cursor cursor = getReadableDb().query(getTableName(), null, where, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			one = (Basic) mapRow(cursor);
		}
		if (cursor != null) {
			cursor.close();
		}
		return one;
	}
}
