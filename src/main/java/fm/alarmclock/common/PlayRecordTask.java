/*
 * Marks a played resource as played in the local store, then reports the play to the server. The
 * record has the form "id:playFlag:3gDownload:playTime". The row is flagged as recorded only when
 * the server answers with the success code.
 */
package fm.alarmclock.common;

import android.content.Context;
import android.os.AsyncTask;

import fm.alarmclock.api.RecordPlayResourceApi;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.DateUtils;
import fm.mobile.extend.definition.MobileExceptionCode;
import fm.mobile.extend.request.RecordResourceIDsDTO;
import fm.mobile.extend.request.RecordResourceIDsDTO.UserRecordIDS;
import fm.mobile.extend.response.ListResponseDTO;

import java.util.Date;

public class PlayRecordTask extends AsyncTask {

	private Context context;
	private Resource resource;

	public PlayRecordTask(Context context, Resource resource) {
		this.context = context;
		this.resource = resource;
	}

	// record format: id:playFlag:3gDownload:playTime
	private String buildPlayRecord() {
		// The flag is "0" only when both isPlay and isPlayed hold. Because doInBackground sets
		// played to true first, the flag then depends on isPlay alone.
		String play = "1";
		if (resource.isPlay() && resource.isPlayed()) {
			play = "0";
		}
		return new StringBuilder().append(resource.getId()).append(":")
				.append(play).append(":").append(resource.is3GDownload() ? 1 : 0)
				.append(":").append(DateUtils.format(new Date(resource.getPlayTime()), "yyyy-MM-dd HH:mm:ss")).toString();
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			PlayerDao playerDao = new PlayerDao(context);
			// This must run before buildPlayRecord, which reads isPlayed.
			resource.setPlayed(true);
			playerDao.updateResource(resource);
			
			String playRecordStr = buildPlayRecord();
			
			RecordPlayResourceApi api = new RecordPlayResourceApi(context);
			RecordResourceIDsDTO request = new RecordResourceIDsDTO();
			UserRecordIDS body = request.new UserRecordIDS();
			body.setIds(playRecordStr);
			request.setBody(body);
			api.fillCommonParams(request);

			ListResponseDTO response = api.request(request);
			// Any other response code leaves the row unrecorded. An exception is only printed.
			if (response.getCode() == MobileExceptionCode.SUCCESS) {
				playerDao.markRecorded(resource.getId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
