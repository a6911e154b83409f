/*
 * Maps the flow table to Flow objects and resets its usage counter, with BaseDao calling readFlow
 * for each row.
 */
package fm.alarmclock.dao;

import android.content.Context;
import android.database.Cursor;

import fm.alarmclock.entity.Flow;

public class FlowDao extends BaseDao {
	/**
	 * Seed row used by DatabaseHelper: id 1, totalFlow 100, usedFlow 0, day 1, flowNotify on; the
	 * timestamp is fixed when this class is initialised.
	 */
	public static final String INSERT_FLOW = "insert into flow values(1,100,0,1,1,"+System.currentTimeMillis()+")";
	public FlowDao(Context context) {
		super(context);
	}
	
	public Flow readFlow(Cursor c) {
		Flow flow = new Flow();
		flow.setId(c.getInt(c.getColumnIndex("_id")));
		flow.setTotalFlow(c.getInt(c.getColumnIndex("totalFlow")));
		flow.setUsedFlow(c.getInt(c.getColumnIndex("usedFlow")));
		flow.setDay(c.getInt(c.getColumnIndex("day")));
		// flowNotify is true only for the stored value 1.
		flow.setFlowNotify(c.getInt(c.getColumnIndex("flowNotify"))==1);
		flow.setCreateAt(c.getLong(c.getColumnIndex("createAt")));
		return flow;
	}
	
	@Override
	public String getTableName() {
		return "flow";
	}
	
	public void resetUsedFlow(long createAt,int flowId) {
		execSql("update flow set usedFlow=0,createAt=? where _id=?", 
				new Object[]{
				createAt,flowId}
		);
	}

	@Override
	public Object mapRow(Cursor cursor) {
		return readFlow(cursor);
	}
}
