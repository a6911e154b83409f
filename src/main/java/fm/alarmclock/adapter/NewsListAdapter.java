/*
 * Adapter for the news list that shows each title. It marks the row at the application's current
 * index with a white title and a restarted play animation. Each row is first reset to the normal
 * colour with the marker hidden, because a recycled view may still carry the mark from an earlier
 * row.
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

public class NewsListAdapter extends ArrayAdapter {
	
	private MyApplication app;
	private int layoutResId;
	private Context context;
	private List items;
	
	@SuppressWarnings("unchecked")
	public NewsListAdapter(Context context, int layoutResId, List items) {
		super(context, layoutResId, items);
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		app = (MyApplication) context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = LayoutInflater.from(context);

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
		}

		final ImageView animationFlag = (ImageView) convertView.findViewById(R.id.play_animation);
		final TextView newsTitle = (TextView) convertView.findViewById(R.id.news_title);
		// Items are cast to CharSequence, so the list must hold text values.
		newsTitle.setText((CharSequence) items.get(position));
		animationFlag.setVisibility(View.INVISIBLE);
		newsTitle.setTextColor(context.getResources().getColor(R.color.news_name_color));

		// This is the same mark NewsItemClickListener applies on a tap, so redraws and taps agree.
		if (position == app.getCurrentIndex()) {
			newsTitle.setTextColor(Color.WHITE);
			animationFlag.setVisibility(View.VISIBLE);
			AnimationDrawable anim = (AnimationDrawable) animationFlag.getBackground();
			// Stopping first makes start restart the animation from its first frame.
			anim.stop();
			anim.start();
		}

		return convertView;
	}

}
