/*
 * Routes taps on the share dialog's buttons. Two buttons call the activity's chat share with false
 * and true. One tries a named installed app and shows a toast when it is missing. One uses the
 * generic share for the current resource. Each of these closes the dialog.
 */
package fm.alarmclock.activity;

import android.view.View;
import android.view.View.OnClickListener;

import fm.alarmclock.R;

class ShareClickListener implements OnClickListener {
	final FmMainActivity activity;

	ShareClickListener(FmMainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A view with any other id falls through and leaves the dialog open.
		switch (v.getId()) {
		case R.id.share_weixin:
			activity.shareToWeixin(false);
			activity.shareDialog.dismiss();
			break;
		case R.id.share_weixin_friends:
			activity.shareToWeixin(true);
			activity.shareDialog.dismiss();
			break;
		case R.id.share_weibo:
			if (!activity.app.shareViaApp("com.sina.weibo", activity)) {
				activity.showShortToast(R.string.notfound_weibo);
			}
			activity.shareDialog.dismiss();
			break;
		case R.id.share_others:
			activity.app.shareResource(activity.app.getCurrentResource(), activity);
			activity.shareDialog.dismiss();
			break;
		}
	}


}
