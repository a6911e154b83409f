/*
 * Singleton that shares a Resource as a web page through the WeChat SDK, either to a chat session
 * or to the timeline. getInstance must run first: it stores the latest Context and creates and
 * registers the API once. After a send request succeeds, the resource is marked shared through
 * PlayerDao and a CollectShareTask records the platform name.
 */
package fm.alarmclock.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import fm.alarmclock.R;
import fm.alarmclock.common.CollectShareTask;
import fm.alarmclock.dao.PlayerDao;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.util.StringUtils2;

public class WeChatShareHelper {
    private static IWXAPI api = null;
    private static Context context = null;
    private static WeChatShareHelper instance = null;

    private WeChatShareHelper() {}

    public static WeChatShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        // The static context is replaced on every call, so later shares and resource lookups use
        // the most recent one.
        WeChatShareHelper.context = context;
        // The API is created and registered only on the first call; later calls reuse it.
        if (isApiNull()) {
            initApi();
        }
        return instance;
    }

    /**
     * Builds a transaction id from the type followed by the current milliseconds, for example
     * "webpage" plus the millisecond count, and uses the millisecond count alone when the type is
     * null.
     */
    private String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) :
                type + System.currentTimeMillis();
    }

    public static boolean isApiNull() {
        return api == null;
    }

    private static void initApi() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void shareResource(Resource resource, boolean toFriends) {
        WXWebpageObject web = new WXWebpageObject();
        // The share_url format string receives the resource id twice.
        web.webpageUrl = context.getString(R.string.share_url, resource.getId(), resource.getId());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = web;
        msg.title = resource.getName();
        // Null or empty comments become an empty description.
        msg.description = StringUtils2.isEmpty(resource.getComments()) ? "" : resource.getComments();
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        // When toFriends is true the page goes to the timeline; otherwise it goes to a chat
        // session.
        req.scene = toFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Marking the resource and the share task run only when sendReq returns true.
        if (api.sendReq(req)) {
            int platformName = toFriends ? R.string.share_weixin_friends : R.string.share_weixin;
            new PlayerDao(context).markShared(resource);
            new CollectShareTask(context, resource.getId(), resource.getName(), context.getString(platformName)).execute();
        }
    }

    public boolean isWeChatInstalled() {
        // api is set by getInstance, so this must not be called before getInstance.
        return api.isWXAppInstalled();
    }
}
