package fm.alarmclock.api;

import android.content.Context;

import fm.mobile.extend.response.MapResponseDTO;

/**
 * The latest version; the body holds the fields of Update.
 */
public class VersionApi extends ServiceTemplate<MapResponseDTO> {

	public VersionApi(Context context) {
		super(context, "version", MapResponseDTO.class, null);
	}

}
