/*
 * Sends one feedback message to the comments service off the main thread, then stores that
 * feedback locally with a flag showing whether sending worked. doInBackground builds the request,
 * fills the common parameters and turns the response code, or any exception, into a Boolean.
 * onPostExecute then writes the record through the DAO on the main thread.
 */
package fm.alarmclock.activity;

import android.os.AsyncTask;

import fm.alarmclock.api.CommentsApi;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.entity.Feedback;
import fm.alarmclock.util.Logger;
import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.request.CommentsRequestDTO;
import fm.mobile.extend.response.ListResponseDTO;

class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {
	final FeedbackActivity activity;

	private final Feedback feedback;

	SendFeedbackTask(FeedbackActivity activity, Feedback feedback) {
		this.activity = activity;
		this.feedback = feedback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return sendFeedback(params);
	}

	/**
	 * Stores 1 for sent and 0 for not sent before inserting, so feedback that failed to send is
	 * kept as well.
	 */
	protected void saveSendStatus(Boolean sendSuccess) {
		FeedbackDao feedbackDao = new FeedbackDao(this.activity);

		feedback.setSend(sendSuccess ? 1 : 0);
		feedbackDao.insert(this.feedback);
	}

	/**
	 * The result is true only when the response code equals the success code. Any other code, or
	 * any exception raised while building, sending or reading the response, gives false.
	 */
	protected Boolean sendFeedback(Void... params) {
		boolean sendSuccess;
		try {
			CommentsApi commentsApi = new CommentsApi(activity);
			CommentsRequestDTO commentsRequestDTO = new CommentsRequestDTO();
			CommentsRequestDTO.UserComments body = commentsRequestDTO.new UserComments();
			body.setComments(feedback.getMessage());
			body.setCreateAt(feedback.getCreateAt());
			commentsRequestDTO.setBody(body);
			// Common parameters are filled after the body is attached and just before the request
			// goes out.
			commentsApi.fillCommonParams(commentsRequestDTO);

			ListResponseDTO responseDTO = commentsApi.request(commentsRequestDTO);
			Logger.info("FeedbackActivity", ("responseDTO:" + responseDTO.getMessage() + " ---" + responseDTO.getCode()));
			if (responseDTO.getCode() == MobileExceptionCode.SUCCESS) {
				sendSuccess = true;
			} else {
				sendSuccess = false;
			}
		} catch (Exception ex) {
			Logger.error("FeedbackActivity", "feedback sendMessage error", ex);
			sendSuccess = false;
		}
		return Boolean.valueOf(sendSuccess);
	}

	/**
	 * Runs on the main thread; if the task was cancelled this is skipped and nothing is saved.
	 */
	@Override
	protected void onPostExecute(Boolean sendSuccess) {
		saveSendStatus(sendSuccess);
	}


}
