/*
 * Posts to messages/latest. A JSONArray body comes back holding Feedback objects converted by
 * ServiceTemplate.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.alarmclock.entity.Feedback;
import fm.mobile.extend.response.ListResponseDTO;

/**
 * Comments and replies newer than the body's lastDate, as Feedback items.
 */
public class LatestMessagesApi extends ServiceTemplate<ListResponseDTO> {

	public LatestMessagesApi(Context context) {
		super(context, "messages/latest", ListResponseDTO.class, Feedback.class);
	}

}
