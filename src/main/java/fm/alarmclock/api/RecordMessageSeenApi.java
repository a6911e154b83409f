/*
 * Posts to messages/seen and reads the reply as a MapResponseDTO with no element conversion.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.mobile.extend.response.MapResponseDTO;

/**
 * Reports a push message as seen or clicked.
 */
public class RecordMessageSeenApi extends ServiceTemplate<MapResponseDTO> {

	public RecordMessageSeenApi(Context context) {
		super(context, "messages/seen", MapResponseDTO.class, null);
	}

}
