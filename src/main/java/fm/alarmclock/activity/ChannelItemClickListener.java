/*
 * Handles taps in the channel list. When a different channel is tapped, it clears the highlight on
 * the previously selected row if that row is visible, highlights the tapped row and restarts its
 * play animation. It then stores the new index in the application, picks a playable resource and
 * sends the play action. The activity's toggle runs after every tap. ChannelListAdapter reads the
 * same stored index, so rows rebuilt later show the same highlight.
 */
package fm.alarmclock.activity;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import fm.alarmclock.R;

class ChannelItemClickListener implements OnItemClickListener {
	final FmMainActivity activity;

	ChannelItemClickListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the channel that is already selected skips restyling and replay; only the toggle
		// at the end runs.
		if (activity.app.getSelectedGroup() != position) {
			// Children are the visible rows only. getChildAt returns null when the old row is not
			// shown; in that case only the new row is restyled.
			activity.lastChannelView = activity.channelList.getChildAt(activity.app.getSelectedGroup()
					- activity.channelList.getFirstVisiblePosition());
			// For example, selected group 7 with first visible position 5 looks up child 2.
			if (activity.lastChannelView != null) {
				ImageView animationFlag = (ImageView) activity.lastChannelView.findViewById(R.id.play_animation);
				animationFlag.setVisibility(View.INVISIBLE);
				TextView channelName = (TextView) activity.lastChannelView.findViewById(R.id.channel_name);
				channelName.setTextColor(activity.getResources().getColor(R.color.channel_name_color));
				activity.lastChannelView.setBackgroundColor(Color.TRANSPARENT);
			}
			ImageView animationFlag = (ImageView) view.findViewById(R.id.play_animation);
			animationFlag.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable) animationFlag.getBackground();
			// Stopping before starting makes the frame animation restart from its first frame,
			// even if it was already running.
			anim.stop();
			anim.start();
			TextView channelName = (TextView) view.findViewById(R.id.channel_name);
			channelName.setTextColor(Color.WHITE);
			view.setBackgroundColor(activity.app.getResources().getColor(R.color.channel_background_color));
			// The selection is saved first, then a playable resource is chosen, then the play
			// action is sent.
			activity.app.setSelectedGroup(position);
			activity.app.selectPlayableResource();
			activity.sendServiceAction("fm.alarmclock.service.PLAY_ENTRY");
		}
		activity.toggle();
	}
}
