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
    private static WeChatShareHelper ref = null;

    private WeChatShareHelper() {}

    public static WeChatShareHelper getInstance(Context context) {
        if (ref == null) {
            ref = new WeChatShareHelper();
        }
        WeChatShareHelper.context = context;
        if (isApiNull()) {
            initApi();
        }
        return ref;
    }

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

    public void shareResource(Resource r, boolean toFriends) {
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = context.getString(R.string.share_url, r.getId(), r.getId());

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = web;
        msg.title = r.getName();
        msg.description = StringUtils2.isEmpty(r.getComments()) ? "" : r.getComments();
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = toFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean result = api.sendReq(req);
        if (result) {
            int message = toFriends ? R.string.share_weixin_friends : R.string.share_weixin;
            new PlayerDao(context).markShared(r);
            new CollectShareTask(context, r.getId(), r.getName(), context.getString(message)).execute();
        }
    }

    public boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }
}
