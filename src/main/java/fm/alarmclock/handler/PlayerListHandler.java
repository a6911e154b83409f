/*
 * Loads the player's resource list. fetchRemote sends the request, stores the server's current
 * issue number in preferences and parses the body as Resource rows. cacheList replaces the old
 * issues with them, and queryLocal returns the current issue's stored rows.
 */
package fm.alarmclock.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import fm.alarmclock.MyApplication;
import fm.alarmclock.api.ServiceTemplate;
import fm.alarmclock.common.CacheKey;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.Logger;
import fm.mobile.extend.request.AlarmBasicRequestDTO;
import fm.mobile.extend.response.ListResponseDTO;

import java.util.List;

public class PlayerListHandler extends ListLoadHandler {

	private static String TAG = "DBPlayerListHandler";

	private Context context;
	private MyApplication application;

	public PlayerListHandler(Context context, ServiceTemplate executor, AlarmBasicRequestDTO request) {
		super(context, executor, request);
		this.context = context;
		this.application = (MyApplication) context.getApplicationContext();
	}

	@Override
	protected void cacheList(List list) {
		// An empty or missing response keeps the stored list; old issues are deleted only when new
		// rows arrive to replace them.
		if (list != null && list.size() > 0) {
			Logger.logInfo(TAG, "将请求下来的数据缓存到sql中===" + list.size());
			PlayerDao dao = new PlayerDao(this.getContext());
			dao.deleteOldIssues();
			for (Object object : list) {
				dao.insert((Resource) object);
			}
		}
	}

	@Override
	public List fetchRemote() {
		// Unlike FeedbackListHandler, this does not catch exceptions from the request, so they
		// reach the caller of loadList.
		if (this.getExecutor() != null && this.getRequest() != null) {
			this.getExecutor().fillCommonParams(this.getRequest());

			ListResponseDTO response = (ListResponseDTO) this.getExecutor().request(this.getRequest());

			if (response != null) {
				Object data = response.getBody();
				Integer currentIssue = response.getCurrentIssue();

				SharedPreferences.Editor editor = application.getPreferences(context).edit();
				editor.putInt(CacheKey.CURRENT_ISSUE.getKey(), currentIssue);
				// commit writes synchronously, so the issue number is stored before the rows are
				// parsed and cached.
				editor.commit();

				return JSON.parseArray(data != null ? data.toString() : "[]", Resource.class);
			}
		}

		// With no executor, no request or a null response, this returns null, and cacheList then
		// leaves the stored rows untouched.
		return null;
	}

	@Override
	public List queryLocal() {
		PlayerDao dao = new PlayerDao(this.getContext());
		return dao.listCurrentIssue();
	}

}
