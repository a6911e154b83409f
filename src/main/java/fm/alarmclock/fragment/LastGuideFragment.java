/*
 * Final guide page that reuses the parent's stretched picture and makes it clickable. The click
 * opens FmMainActivity.
 */
package fm.alarmclock.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fm.alarmclock.activity.FmMainActivity;

/**
 * The last guide page: a click on its picture opens the main screen and ends the guide.
 */
public class LastGuideFragment extends GuideFragment implements View.OnClickListener {

	public LastGuideFragment() {
	}

	public LastGuideFragment(int drawable, Context context) {
		super(drawable);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View image = super.onCreateView(inflater, container, savedInstanceState);
		// The listener is set on the view the parent built, so the whole picture is the click
		// target.
		image.setOnClickListener(this);
		return image;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), FmMainActivity.class);
		getActivity().startActivity(intent);
		// Finishing after starting the main screen takes the guide off the back stack, so Back
		// does not return to it.
		getActivity().finish();
	}
}
