/*
 * Guide page whose view is built in code, without the inflater, as one ImageView stretched with
 * FIT_XY.
 */
package fm.alarmclock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: shows its picture over the whole page. The picture is kept in the arguments, so
 * Android can rebuild the page through the no-argument constructor.
 */
public class GuideFragment extends Fragment {
	private static final String DRAWABLE = "drawable";

	public GuideFragment() {
	}

	public GuideFragment(int drawable) {
		Bundle args = new Bundle();
		args.putInt(DRAWABLE, drawable);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Requires arguments holding DRAWABLE. A page made with the empty constructor and never
		// given arguments would fail here.
		image.setImageResource(getArguments().getInt(DRAWABLE));
		return image;
	}
}
