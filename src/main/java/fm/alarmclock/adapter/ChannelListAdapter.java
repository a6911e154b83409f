/*
 * Adapter for the channel list that fills each row with its channel name. It highlights the row
 * whose position equals the application's selected group. Every row is first reset to the plain
 * style, because a recycled view keeps the styling of the row it showed before.
 */
package fm.alarmclock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fm.alarmclock.MyApplication;
import fm.alarmclock.R;

import java.util.List;

public class ChannelListAdapter extends ArrayAdapter {
	
	private MyApplication app;
	private Context context;
	private int layoutResId;
    private List items;

	@SuppressWarnings("unchecked")
	public ChannelListAdapter(Context context, int layoutResId, List items) {
		super(context, layoutResId, items);
		this.items = items;
		this.layoutResId = layoutResId;
		app = (MyApplication) context.getApplicationContext();
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		TextView channelTxt = (TextView) convertView.findViewById(R.id.channel_name);
		ImageView animationFlag = (ImageView) convertView.findViewById(R.id.play_animation);
		
		animationFlag.setVisibility(View.INVISIBLE);
		channelTxt.setTextColor(context.getResources().getColor(R.color.channel_name_color));
		// Items are cast to CharSequence, so the list must hold text values.
		channelTxt.setText((CharSequence) items.get(position));
		convertView.setBackgroundResource(R.color.transparent);
		
		// The highlight matches the one ChannelItemClickListener applies on a tap, so redrawn rows
		// and tapped rows look the same.
		if (position == app.getSelectedGroup()) {
			channelTxt.setTextColor(Color.WHITE);
			convertView.setBackgroundResource(R.color.channel_background_color);
			animationFlag.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable) animationFlag.getBackground();
			// Stopping before starting restarts the frame animation from its first frame.
			anim.stop();
			anim.start();
		}
		return convertView;
	}
}
