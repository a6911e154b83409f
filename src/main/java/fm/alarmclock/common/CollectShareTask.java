/*
 * Reports a share of one resource, with its text and platform name, to the server in the
 * background. It fills the common request parameters first and sends one request.
 */
package fm.alarmclock.common;

import android.content.Context;
import android.os.AsyncTask;

import fm.alarmclock.api.SharesApi;
import fm.alarmclock.util.Logger;
import fm.mobile.extend.request.ShareContentRequestDTO;
import fm.mobile.extend.request.ShareContentRequestDTO.ShareContent;

public class CollectShareTask extends AsyncTask {

	private Context context;
	private Integer resourceId;
	private String content;
	private String platform;

	public CollectShareTask(Context context, Integer resourceId, String content, String platform) {
		this.context = context;
		this.resourceId = resourceId;
		this.content = content;
		this.platform = platform;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			SharesApi api = new SharesApi(context);
			ShareContentRequestDTO request = new ShareContentRequestDTO();

			ShareContent body = request.new ShareContent();
			body.setResourceId(resourceId);
			body.setContent(content);
			body.setPlatform(platform);
			request.setBody(body);
			api.fillCommonParams(request);

			api.request(request);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.logError("CollectShareTask", "collectError", e);
		}

		return null;
	}

}
