/*
 * Contract for table DAOs: a table name and a row mapper.
 */
package fm.alarmclock.dao;

import android.database.Cursor;

interface Dao {
	String getTableName();

	Object mapRow(Cursor cursor);
}
