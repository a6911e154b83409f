/*
 * Adapter for the feedback conversation that chooses a row layout and avatar by message source.
 * User messages get the outgoing layout and user icon; all others get the incoming layout and the
 * other icon. A new view is inflated for every row and convertView is never reused, because the
 * two layouts differ. A holder is still attached as the tag.
 */
package fm.alarmclock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fm.alarmclock.R;
import fm.alarmclock.common.MessageSource;
import fm.alarmclock.entity.Feedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<Feedback> feedbacks = new ArrayList<Feedback>();

	public FeedbackListAdapter(Context context, List<Feedback> feedbacks) {
		this.context = context;
		this.feedbacks = feedbacks;
		this.inflater = LayoutInflater.from(context);
	}

	private boolean isUserMessage(MessageSource messageSource) {
		return MessageSource.User.equals(messageSource);
	}

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing; for example, with 3 items,
		// position 3 gives null.
		if (feedbacks.size() - 1 < position) {
			return null;
		}
		return feedbacks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// feedback itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FeedbackViewHolder holder;

		Feedback feedback = feedbacks.get(position);

		holder = new FeedbackViewHolder();
		// With a null parent, the layout params on the layout's root are not applied.
		convertView = inflater.inflate(isUserMessage(feedback.getMessageSource()) ? R.layout.feedback_item_to : R.layout.feedback_item_from,
				null);
		holder.imageView = (ImageView) convertView.findViewById(R.id.feedback_image);
		holder.messageView = (TextView) convertView.findViewById(R.id.feedback_txt);
		holder.timeView = (TextView) convertView.findViewById(R.id.feedback_time);
		convertView.setTag(holder);

		holder.timeView.setVisibility(View.VISIBLE);

		holder.timeView.setText(feedback.getCreateAt());
		holder.imageView.setImageResource(isUserMessage(feedback.getMessageSource()) ? R.drawable.user : R.drawable.news);
		holder.messageView.setText(feedback.getMessage());

		return convertView;
	}
}
