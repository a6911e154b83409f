/*
 * Posts to the comments path. No element class is given, so the list body stays as parsed.
 */
package fm.alarmclock.api;

import android.content.Context;

import fm.mobile.extend.response.ListResponseDTO;

/**
 * Sends a user comment.
 */
public class CommentsApi extends ServiceTemplate<ListResponseDTO> {

	public CommentsApi(Context context) {
		super(context, "comments", ListResponseDTO.class, null);
	}

}
