/*
 * Receives the MiPush client's callbacks for one MyApplication and forwards the relevant ones.
 * Messages go to handlePushMessage. A finished initialization stores the registration id,
 * subscribes to the app topic and sets the device id as alias. Command, subscribe and unsubscribe
 * results are only logged, and the category accessors defer to the base class.
 */
package fm.alarmclock;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushClient.MiPushClientCallback;

import java.util.List;

public class PushCallback extends MiPushClientCallback {

    /**
     * The application whose state the callbacks read and write; its appContext is set in onCreate
     * before push is started.
     */
    final MyApplication application;

    public PushCallback(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onReceiveMessage(String message, String category, String param) {
        Log.d("fm.alarmclock.mipushdemo", "onReceiveMessage is called. " + message + ", " + category + ", " + param);
        application.handlePushMessage(application.appContext, message);
    }

    @Override
    public String getCategory() {
        return super.getCategory();
    }

    @Override
    public void setCategory(String category) {
        super.setCategory(category);
    }

    @Override
    public void onCommandResult(String command, long code, String cause, List commandArguments) {
        Log.d("fm.alarmclock.mipushdemo", "onCommandResult is called. " + command + ": " + commandArguments);
    }

    @Override
    public void onInitializeResult(long resultCode, String reason, String registrationId) {
        // resultCode is not checked, so storing the id and the subscribe and alias calls below run
        // on every initialization result.
        application.regId = registrationId;
        Log.d("fm.alarmclock.mipushdemo", "onInitializeResult is called. " + registrationId);
        // The TelephonyManager is only used by obtainDeviceId, which falls back to ANDROID_ID or a
        // stored UUID when it yields no id.
        TelephonyManager tm = (TelephonyManager)application.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        MiPushClient.subscribe(application.appContext, application.topic, null);

        MiPushClient.setAlias(application.appContext, application.obtainDeviceId(tm, application.appContext), null);
    }

    @Override
    public void onUnsubscribeResult(long resultCode, String reason, String topic) {
        Log.d("fm.alarmclock.mipushdemo", "onUnsubscribeResult is called.");
    }

    @Override
    public void onSubscribeResult(long resultCode, String reason, String topic) {
        Log.d("fm.alarmclock.mipushdemo", "onSubscribeResult is called.");
    }
}
