/*
 * Background sync started by the splash screen when a network is available. run reports a push
 * click, uploads play records, then sends unsent user feedback, one step after another on the same
 * thread. Play records go as a single comma-joined string and are all marked recorded only after a
 * SUCCESS code. Each feedback item is sent alone and marked sent only on success, so unsent items
 * are picked up again at the next start.
 */
package fm.alarmclock.activity;

import fm.alarmclock.api.RecordPlayResourceApi;
import fm.alarmclock.api.CommentsApi;
import fm.alarmclock.dao.FeedbackDao;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Feedback;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.DateUtils;
import fm.alarmclock.util.StringUtils2;
import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.request.CommentsRequestDTO;
import fm.mobile.extend.response.ListResponseDTO;

import java.util.Date;
import java.util.List;

class StartupSyncTask implements Runnable {
	final StartActivity activity;
	
	StartupSyncTask(StartActivity activity){
		this.activity = activity;
	}
	
	/**
	 * An empty id string means nothing to report, so no request is made. A failure before SUCCESS
	 * leaves the records unmarked, and the same query selects them next time.
	 */
	private void uploadRecordIds(){
		StringBuffer recordIds = buildRecordIds();
		if(StringUtils2.isEmpty(recordIds.toString())) return;
		try{
			RecordPlayResourceApi recordApi = new RecordPlayResourceApi(activity);
			fm.mobile.extend.request.RecordResourceIDsDTO dto = new fm.mobile.extend.request.RecordResourceIDsDTO();
			fm.mobile.extend.request.RecordResourceIDsDTO.UserRecordIDS body = dto.new UserRecordIDS();
			body.setIds(recordIds.toString());		
			dto.setBody(body);
			recordApi.fillCommonParams(dto);
			ListResponseDTO result = recordApi.request(dto);
			if(result != null && result.getCode() == MobileExceptionCode.SUCCESS)
			{
				PlayerDao playerDao = new PlayerDao(activity);
				playerDao.markPlayedRecorded();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds one id:played:download:time entry per record. played is 0 when isPlayed is true and 1
	 * otherwise; the download flag is 0 for a 3G download and 1 otherwise. For example, two
	 * records give 5:0:1:time,7:1:0:time.
	 */
	private StringBuffer buildRecordIds(){
		StringBuffer bf = new StringBuffer();
		PlayerDao playerDao = new PlayerDao(activity);
		// Selects records not yet reported that are playing or have been played.
		List<Resource> list = playerDao.queryList("isRecord=0 and (isPlay=1 or isPlayed=1)", null);
		for(int i=0; i<list.size(); i++){
			Resource r = list.get(i);
			bf.append(r.getId());
			bf.append(":");
			bf.append(r.isPlayed() ? 0 : 1);
			bf.append(":");
			bf.append(r.is3GDownload() ? 0 : 1);
			bf.append(":");
			bf.append(DateUtils.format(new Date(r.getPlayTime()), "yyyy-MM-dd HH:mm:ss"));
			// Breaking on the last record keeps a trailing comma off the string.
			if(i == list.size() - 1) break;
			bf.append(",");
		}
		return bf;
	}
	
	/**
	 * Sends unsent feedback whose source is User, oldest first by createAt, with one request per
	 * item. Each item has its own try, so one failure does not stop the rest.
	 */
	private void sendPendingFeedback(){
		FeedbackDao dao = new FeedbackDao(activity);
		List<Feedback> list = dao.queryList("isSend=0 and source=\"User\"", "createAt");
		for(Feedback f : list){
			try {
			CommentsApi api = new CommentsApi(activity);
			CommentsRequestDTO dto = new CommentsRequestDTO();
			CommentsRequestDTO.UserComments body = dto.new UserComments();
			body.setComments(f.getMessage());
			body.setCreateAt(f.getCreateAt());
			dto.setBody(body);
			api.fillCommonParams(dto);
			ListResponseDTO response = api.request(dto);
			if(response.getCode() == MobileExceptionCode.SUCCESS){
				f.setSend(1);
				dao.updateFeedback(f);
			 }
			} catch(Exception ex){
			 ex.printStackTrace();
			}
		}
	}
	
	@Override
	public void run() {
		// The push report runs first, on this background thread, because it makes a network
		// request.
		activity.handlePushIntent();
		uploadRecordIds();
		sendPendingFeedback();
	}
}
