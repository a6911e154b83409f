/*
 * Handles taps in the news list. A tap on a row other than the application's current index clears
 * the play marker and title colour on the old row, if it is visible. It then marks the tapped row,
 * saves its index and sends the play action. A tap on the current row changes nothing.
 * NewsListAdapter reads the same index, so rebuilt rows match.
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

class NewsItemClickListener implements OnItemClickListener {
	final FmMainActivity activity;
	/**
	 * Reassigned on each change of row, so it only ever holds the last old row looked up, or null.
	 */
	private View lastSelectedView;
 
	NewsItemClickListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.app.getCurrentIndex() != position) {
			// Children are the visible rows only. Null when the old index is not shown; then only
			// the clicked row is restyled.
			lastSelectedView = activity.newsList.getChildAt(activity.app.getCurrentIndex()
					- activity.newsList.getFirstVisiblePosition());
			if (lastSelectedView != null) {
				ImageView animationFlag = (ImageView) lastSelectedView.findViewById(R.id.play_animation);
				animationFlag.setVisibility(View.INVISIBLE);
				TextView newsTitle = (TextView) lastSelectedView.findViewById(R.id.news_title);
				newsTitle.setTextColor(activity.getResources().getColor(R.color.news_name_color));
			}
			ImageView animationFlag = (ImageView) view.findViewById(R.id.play_animation);
			animationFlag.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable) animationFlag.getBackground();
			// Stopping first makes start restart the frame animation from its first frame.
			anim.stop();
			anim.start();
			TextView newsTitle = (TextView) view.findViewById(R.id.news_title);
			newsTitle.setTextColor(Color.WHITE);
			// The index is saved before the play action is sent.
			activity.app.setCurrentIndex(position);
			activity.sendServiceAction("fm.alarmclock.service.PLAY_ENTRY");
		}
	}
}
