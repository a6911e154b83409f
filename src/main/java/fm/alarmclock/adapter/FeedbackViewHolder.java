/*
 * Holds a feedback row's avatar, message and time views; the adapter sets it as the row's tag.
 */
package fm.alarmclock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FeedbackViewHolder {
	ImageView imageView;
	TextView messageView;
	TextView timeView;

	FeedbackViewHolder() {
	}
}
