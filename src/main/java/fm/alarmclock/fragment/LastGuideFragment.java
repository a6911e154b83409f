package fm.alarmclock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fm.alarmclock.activity.FmMainActivity;

/**
 * The last guide page: a click on its picture opens the main screen and ends the guide.
 */
public class LastGuideFragment extends Fragment implements View.OnClickListener {
	private int drawable;
	private Context context;

	public LastGuideFragment(int drawable, Context context) {
		this.drawable = drawable;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(drawable);
		image.setOnClickListener(this);
		return image;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, FmMainActivity.class);
		context.startActivity(intent);
		getActivity().finish();
	}
}
