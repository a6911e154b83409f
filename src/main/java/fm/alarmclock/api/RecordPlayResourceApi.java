/*
 * Posts to resources/played. The ListResponseDTO body stays as parsed because no element class is
 * given.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.mobile.extend.response.ListResponseDTO;

/**
 * Uploads play records.
 */
public class RecordPlayResourceApi extends ServiceTemplate<ListResponseDTO> {

	public RecordPlayResourceApi(Context context) {
		super(context, "resources/played", ListResponseDTO.class, null);
	}

}
