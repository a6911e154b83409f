/*
 * Posts to alarm/resources. ServiceTemplate turns a JSONArray body into a JSONArray holding
 * Resource objects.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.alarmclock.entity.Resource;
import fm.mobile.extend.response.ListResponseDTO;

/**
 * Today's news list, Resource items newer than the body's maxResourceId.
 */
public class AlarmResourceApi extends ServiceTemplate<ListResponseDTO> {

	public AlarmResourceApi(Context context) {
		super(context, "alarm/resources", ListResponseDTO.class, Resource.class);
	}

}
