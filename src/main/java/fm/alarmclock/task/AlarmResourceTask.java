/*
 * Background task that fetches the alarm resource list, stores it and its counts on the
 * application object, and reports the outcome to a Handler. fetchResources builds a request
 * carrying the highest local resource id. It loads from the server when the app flags an update;
 * otherwise it uses local rows and goes to the server only if there are none. syncResources then
 * finds which resources lack files and sends message 1 with the list, 2 when the list is empty, or
 * 0 on any exception.
 */
package fm.alarmclock.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fm.alarmclock.MyApplication;
import fm.alarmclock.api.AlarmResourceApi;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.exception.HttpException;
import fm.alarmclock.handler.PlayerListHandler;
import fm.alarmclock.handler.ListLoadHandler;
import fm.alarmclock.util.ResourceFileFinder;
import fm.mobile.extend.request.AlarmBasicRequestDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟数据请求处理类
 * 
 */
public class AlarmResourceTask extends AsyncTask {
	private Context context;
	private Handler handler;
	private MyApplication app;

	public AlarmResourceTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		app = (MyApplication) context.getApplicationContext();
	}

	/* 加载闹钟资源列表，本地为空时再从服务器拉取 */
	private List fetchResources() {
		Log.d("AlarmResourceTask", "请求数据==============");
		AlarmResourceApi alarmResourceApi = new AlarmResourceApi(context);
		AlarmBasicRequestDTO dto = new AlarmBasicRequestDTO();
		AlarmBasicRequestDTO.Alarm alarm = dto.new Alarm();
		alarm.setGuid("70102b25602440a1a2273020f937231e");
		alarm.setMaxResourceId(getMaxResourceId());
		dto.setBody(alarm);
		ListLoadHandler listLoader = new PlayerListHandler(context, alarmResourceApi, dto);
		List resources = null;
		// A failed server load here leaves resources null, so the size call in syncResources
		// throws and the handler gets 0; the loaded flag is set even after a failure.
		if (app.getHasUpdate()) {
			try {
				resources = listLoader.loadList();
			} catch (Exception e) {
			}
			app.setLoaded(true);
		} else {
			resources = listLoader.queryLocal();
			// A failed fallback load keeps the empty local list, which ends as message 2.
			if (resources.size() == 0) {
				try {
					resources = listLoader.loadList();
				} catch (Exception e) {
				}
			}
		}
		return resources;
	}

	/* 查询1天内数据 */
	private int getMaxResourceId() {
		PlayerDao playerDao = new PlayerDao(context);
		Log.d("AlarmResourceTask", "查询1天内最后一条数据=====" + playerDao.maxId());
		// maxId is queried twice, once for the log line and once for the result.
		return playerDao.maxId();

	}

	@SuppressWarnings("unchecked")
	protected Void syncResources(Integer... params) {
		try {
			List resources = fetchResources();
			ResourceFileFinder resourceFileFinder = new ResourceFileFinder();
			app.setResultCount(resources.size());
			app.setResourceList(resources);
			// The updating flag is raised only while findMissing scans the stored list.
			app.setUpdating(true);
			List pendingList = resourceFileFinder.findMissing(app.getResourceList(), app);
			app.setUpdating(false);
			app.setPendingCount(pendingList.size());
			app.setOffset(pendingList.size());
			app.groupBySort(resources);
			if (resources.size() == 0) {// 无最新数据
				Log.d("FMPlayerMain", "audioSize:" + resources.size());
				// 结束
				handler.sendEmptyMessage(2);
			} else {
				app.setNoNewData(false);
				Message message = new Message();
				message.what = 1;
				Bundle data = new Bundle();
				ArrayList wrapper = new ArrayList();
				// The list is wrapped as the single element of an ArrayList under resourceList, so
				// the receiver must take element 0.
				wrapper.add(resources);
				data.putParcelableArrayList("resourceList", wrapper);
				message.setData(data);
				handler.sendMessage(message);
			}
		} catch (HttpException e) {
			handler.sendEmptyMessage(0);
			Log.e("AlarmResourceTask", e.getMessage(), e);
		} catch (Exception e) {
			Log.e("AlarmResourceTask", e.getMessage(), e);
			handler.sendEmptyMessage(0);
		}
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The task's parameters are ignored and the result is always null; every outcome travels
		// through the handler.
		return syncResources();
	}
}
