/*
 * Fetches feedback messages newer than the latest stored non-user entry. Through
 * FeedbackListHandler it caches them and then reads back the whole local list. The result is
 * delivered to the caller's Handler as a Message.
 */
package fm.alarmclock.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import fm.alarmclock.api.LatestMessagesApi;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.exception.HttpException;
import fm.alarmclock.handler.FeedbackListHandler;
import fm.alarmclock.util.DateUtils;
import fm.alarmclock.util.Logger;
import fm.mobile.extend.request.QueryLastestMessageDTO;
import fm.mobile.extend.request.QueryLastestMessageDTO.LastDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackTask extends AsyncTask {

	private Context context;
	private Handler handler;
	private List feedbacks;

	public FeedbackTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	private List fetchFeedbacks() {
		Logger.logDebug("FeedbackTask", "请求数据==============");
		LatestMessagesApi api = new LatestMessagesApi(context);
		QueryLastestMessageDTO request = new QueryLastestMessageDTO();
		LastDate body = request.new LastDate();
		long lastDate = getLastDate();
		// When the DAO reports 0 or less, the date is sent as null; otherwise it is formatted to
		// the second.
		String lastDateStr = lastDate > 0 ? DateUtils.format(new Date(lastDate), "yyyy-MM-dd HH:mm:ss") : null;
		body.setLastDate(lastDateStr);
		request.setBody(body);
		return new FeedbackListHandler(context, api, request).loadList();
	}

	public long getLastDate() {
		FeedbackDao dao = new FeedbackDao(context);
		return dao.latestNonUserCreateAt();
	}

	@Override
	protected Void doInBackground(Object... params) {

		try {
			feedbacks = fetchFeedbacks();

			Message msg = new Message();
			// On success, what is 1 and the list is wrapped as the only element of an ArrayList
			// under "feedbackList". On HttpException, what is 0. Any other exception sends no
			// message at all.
			msg.what = 1;
			Bundle bundle = new Bundle();
			ArrayList data = new ArrayList();
			data.add(feedbacks);
			bundle.putParcelableArrayList("feedbackList", data);
			msg.setData(bundle);
			handler.sendMessage(msg);
		} catch (HttpException e) {
			handler.sendEmptyMessage(0);
			Logger.logError("FeedbackTask", e.getMessage(), e);
		} catch (Exception e) {
			Logger.logError("FeedbackTask", e.getMessage(), e);
		}
		return null;
	}

}
