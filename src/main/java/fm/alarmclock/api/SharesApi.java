/*
 * Configures a ServiceTemplate for the "shares" service, whose replies are parsed as
 * MapResponseDTO.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.mobile.extend.response.MapResponseDTO;

/**
 * Reports a share.
 */
public class SharesApi extends ServiceTemplate<MapResponseDTO> {

	public SharesApi(Context context) {
		super(context, "shares", MapResponseDTO.class, null);
	}

}
