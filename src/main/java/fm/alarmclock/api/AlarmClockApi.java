/*
 * Posts to the alarm/clock path and returns a MapResponseDTO whose body stays as fastjson parsed
 * it.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.mobile.extend.response.MapResponseDTO;

/**
 * Reports the alarm settings.
 */
public class AlarmClockApi extends ServiceTemplate<MapResponseDTO> {

	public AlarmClockApi(Context context) {
		super(context, "alarm/clock", MapResponseDTO.class, null);
	}

}
