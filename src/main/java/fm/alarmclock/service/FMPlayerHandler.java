/*
 * Runs the player service's queued intents on the given looper's thread, one message at a time.
 */
package fm.alarmclock.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class FMPlayerHandler extends Handler {
	final FMPlayerService service;

	public FMPlayerHandler(final FMPlayerService service, final Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(final Message msg) {
		// Stored first, so during handleIntent the service's startId matches this message's
		// Intent.
		service.startId = msg.arg1;
		service.handleIntent((Intent) msg.obj);
	}
}
