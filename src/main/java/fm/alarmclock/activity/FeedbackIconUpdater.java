/*
 * Runnable that FeedbackReceiver posts to swap the feedback button's icon on the main screen,
 * acting only on intents whose action is Intent.EXTRA_TEXT.
 */
package fm.alarmclock.activity;

import android.content.Intent;

import fm.alarmclock.R;

class FeedbackIconUpdater implements Runnable {
	final FeedbackReceiver receiver;
	private final Intent intent;

	FeedbackIconUpdater(FeedbackReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public void run() {
		// The null checks on the intent and its action come first, so equals is never called on
		// null.
		if (intent != null && intent.getAction() != null && intent
						.getAction().equals(Intent.EXTRA_TEXT)) {
			// The "new" icon needs both a pending notice and an existing button; without a button
			// nothing changes.
			if (receiver.activity.app.getCommentNotified()
					&& receiver.activity.feedbackButton != null) {
				receiver.activity.feedbackButton.setImageResource(R.drawable.feedback_new);
				receiver.activity.feedbackButton.invalidate();
			} else if (receiver.activity.feedbackButton != null) {
				receiver.activity.feedbackButton.setImageResource(R.drawable.feedback_button);
				receiver.activity.feedbackButton.invalidate();
			}
		}
	}
}
