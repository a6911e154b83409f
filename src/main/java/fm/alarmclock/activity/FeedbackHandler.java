/*
 * Receives the result of loading feedback on the handler's thread and always hides the progress
 * dialog first. For a known result code it rebinds the list to a new adapter and scrolls to the
 * last entry.
 */
package fm.alarmclock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import fm.alarmclock.R;
import fm.alarmclock.adapter.FeedbackListAdapter;
import fm.alarmclock.entity.Feedback;

import java.util.ArrayList;
import java.util.List;

class FeedbackHandler extends Handler {
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		activity.progressDialog.dismiss();
		
		// Code 0 shows a network failure toast but still rebinds whatever list the activity
		// already holds. Code 1 replaces the list from the bundle. Any other code returns before
		// the rebinding.
		switch (message.what) {
		case 0:
			Toast.makeText(activity.app, R.string.fm_network_failure, Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Bundle bundle = message.getData();
			ArrayList feedbackList = bundle.getParcelableArrayList("feedbackList");
			// The real list is carried as the first element of the parcelable list in the bundle.
			activity.feedbackList=(List<Feedback>)feedbackList.get(0);
			break;
		default:
			return;
		}
		activity.adapter = new FeedbackListAdapter(activity, activity.feedbackList);
		activity.listView.setAdapter(activity.adapter);
		// Selecting the last index scrolls to the newest feedback; for example, 5 items select
		// position 4.
		activity.listView.setSelection(activity.feedbackList.size()-1);
	}
}
