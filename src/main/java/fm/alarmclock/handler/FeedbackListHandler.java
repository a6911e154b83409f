/*
 * Loads feedback for FeedbackListHandler's base class: fetchRemote parses the response body as a
 * JSON array of Feedback, cacheList inserts new rows, and queryLocal returns all stored feedback
 * ordered by createAt. A remote failure yields an empty list, so the stored rows are still
 * returned.
 */
package fm.alarmclock.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import fm.alarmclock.api.ServiceTemplate;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.entity.Feedback;
import fm.alarmclock.util.Logger;
import fm.mobile.extend.request.QueryLastestMessageDTO;
import fm.mobile.extend.response.ListResponseDTO;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListHandler extends ListLoadHandler {

	public FeedbackListHandler(Context context, ServiceTemplate executor, QueryLastestMessageDTO request) {
		super(context, executor, request);
	}

	@Override
	protected void cacheList(List list) {
		for (Object object : list) {
			Feedback feedback = (Feedback) object;
			// Every fetched item is flagged as sent before it is stored.
			feedback.setSend(1);
			// A new DAO is created for each item.
			FeedbackDao dao = new FeedbackDao(this.getContext());
			// only store feedback not already saved with the same creation time
			if (dao.countByCreateAt(feedback.getCreateAt()) == 0) {
				dao.insert(feedback);
			}
		}
	}

	@Override
	public List fetchRemote() {
		List list = new ArrayList();

		if (this.getExecutor() != null && this.getRequest() != null) {
			try {
				this.getExecutor().fillCommonParams(this.getRequest());

				ListResponseDTO response = (ListResponseDTO) this.getExecutor().request(this.getRequest());

				Object data = response.getBody();

				// A null body parses as "[]", giving an empty list.
				list = JSON.parseArray(data != null ? data.toString() : "[]", Feedback.class);
			} catch (Exception e) {
				Logger.logError("DBFeedbackListHandler", "request error", e);
			}
		}

		return list;
	}

	@Override
	public List queryLocal() {
		FeedbackDao dao = new FeedbackDao(this.getContext());
		return dao.queryListOrderBy("createAt");
	}

}
