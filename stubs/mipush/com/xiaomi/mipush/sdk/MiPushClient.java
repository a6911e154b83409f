/*
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient (not served by any
 * registry). Own code written from the app's calls: it plays the push service on the device. The
 * registration id is made here once per process; every answer reaches the callback registered by
 * initialize, posted to the main looper.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
	private static String registrationId;
	private static MiPushClientCallback callback;

	public static abstract class MiPushClientCallback {
		private String category;

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public abstract void onReceiveMessage(String message, String category, String param);

		public abstract void onCommandResult(String command, long code, String cause,
				List<String> commandArguments);

		public abstract void onInitializeResult(long resultCode, String reason,
				String registrationId);

		public abstract void onSubscribeResult(long resultCode, String reason, String topic);

		public abstract void onUnsubscribeResult(long resultCode, String reason, String topic);
	}

	private static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static void initialize(Context context, String appId, String appKey,
			final MiPushClientCallback callback) {
		MiPushClient.callback = callback;
		if (registrationId == null) {
			registrationId = UUID.randomUUID().toString();
		}
		final String regId = registrationId;
		post(new Runnable() {
			public void run() {
				callback.onInitializeResult(0, null, regId);
			}
		});
	}

	public static void subscribe(Context context, final String topic, String category) {
		final MiPushClientCallback c = callback;
		post(new Runnable() {
			public void run() {
				c.onSubscribeResult(0, null, topic);
			}
		});
	}

	public static void setAlias(Context context, final String alias, String category) {
		final MiPushClientCallback c = callback;
		post(new Runnable() {
			public void run() {
				c.onCommandResult("set-alias", 0, null, Collections.singletonList(alias));
			}
		});
	}

	/** A message the push service received for this app, handed to the registered callback. */
	public static void deliverMessage(final String message, final String category,
			final String param) {
		final MiPushClientCallback c = callback;
		post(new Runnable() {
			public void run() {
				c.onReceiveMessage(message, category, param);
			}
		});
	}
}
