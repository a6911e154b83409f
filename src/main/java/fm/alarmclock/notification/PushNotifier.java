/*
 * Shows a system notification for an incoming push message after first reporting to the server
 * that the message was seen. Tapping the notification opens StartActivity with the extras from = 6
 * and the message id. The notification also clears itself when tapped and plays the default sound
 * and lights. The last built notification is kept in a static field.
 */
package fm.alarmclock.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import fm.alarmclock.R;
import fm.alarmclock.activity.StartActivity;
import fm.alarmclock.api.RecordMessageSeenApi;
import fm.mobile.extend.helper.PushDTO;
import fm.mobile.extend.request.RecordMessagaeSeenDTO;

public class PushNotifier {

	public static Notification notification = null;


	public static void showPushNotification(Context context, PushDTO pushMessage) {
		
		RecordMessageSeenApi messageSeenApi = new RecordMessageSeenApi(context);
		RecordMessagaeSeenDTO seenRequest = new RecordMessagaeSeenDTO();
		RecordMessagaeSeenDTO.RecordMessageSeen messageSeen = seenRequest.new RecordMessageSeen();
		messageSeen.setPushMessageId(pushMessage.getMessageId());
		seenRequest.setBody(messageSeen);
		
		messageSeenApi.fillCommonParams(seenRequest);
		// The seen report is requested before the notification is built, on the calling thread.
		messageSeenApi.request(seenRequest);

		Intent notificationIntent = new Intent(context, StartActivity.class);
		notificationIntent.putExtra("from", 6);
		notificationIntent.putExtra("msgId", pushMessage.getMessageId());
		// Request code 29 is fixed and FLAG_UPDATE_CURRENT is set, so there is one shared
		// PendingIntent whose extras are replaced by the newest message id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 29,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification.Builder(context).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(pushMessage.getMessage()).setContentTitle(pushMessage.getTitle())
				.setContentText(pushMessage.getMessage()).setContentIntent(contentIntent).build();

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Assigning defaults here replaces any defaults the builder had set.
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;

		// A fixed notification id means each new push replaces the previous one instead of
		// stacking.
		notificationManager.notify(421752145, notification);
	}
}
