/*
 * Holds app-wide playback state in the single Application object that activities share: the flat
 * list of resources in play, the same resources grouped by sort value, the selected group and
 * current index, and assorted UI flags. On creation it starts the MiPush client unless the current
 * process is the push service's own, and PushCallback routes incoming messages back into
 * handlePushMessage. groupBySort rebuilds categoryGroups, swaps resourceList for the selected
 * group and then picks a starting index. setSelectedGroup and setCurrentIndex therefore expect the
 * groups and the list to be filled already.
 */
package fm.alarmclock;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;

import com.xiaomi.mipush.sdk.MiPushClient;

import fm.alarmclock.common.CacheKey;
import fm.alarmclock.entity.Resource;
import fm.alarmclock.notification.PushNotifier;
import fm.alarmclock.util.NetworkHelper;
import fm.alarmclock.util.StringUtils2;
import fm.mobile.extend.helper.DateHelper;
import fm.mobile.extend.helper.PushDTO;
import fm.mobile.extend.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyApplication extends Application {

    /**
     * The list being played. groupBySort and setSelectedGroup assign one of the categoryGroups
     * lists to it directly, so it and that group are the same list object.
     */
    private List resourceList = new ArrayList();
    /**
     * Cached item at currentIndex, refreshed only through setCurrentIndex or
     * refreshCurrentResource, so it goes stale if resourceList is replaced without one of those
     * calls.
     */
    private Resource currentResource;
    private int currentIndex = 0;
    private int status = 0;
    private final String logTag = "fm.alarmclock.mipushdemo";
    private boolean updating = false;
    private int offset = 0;
    private boolean autoPlayEnabled = false;
    /**
     * Lists of resources that share one getSort value, ordered by ascending sort after
     * groupBySort; every group built there holds at least one element.
     */
    private List categoryGroups = new ArrayList();
    private int selectedGroup = 0;
    private boolean hasUpdate;
    private int autoCloseIndex;
    public static boolean started = false;
    /**
     * Static, so the last size passed to updateScreenSize is seen through any instance; both stay
     * 0 until then.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private int resultCount;
    private boolean commentNotified;
    private int pendingCount = 0;
    private boolean loaded = false;
    private boolean dataReady = false;
    private boolean noNewData = false;

    // 小米推送的appId和appKey
    public final String appId = "YOUR_APP_ID";
    public final String appKey = "YOUR_APP_KEY";
    /**
     * Set by PushCallback.onInitializeResult; null until push initialization has answered.
     */
    public String regId = null;
    /**
     * Topic the device subscribes to once PushCallback hears that initialization finished.
     */
    public final String topic = "fmtinghuimorningnews";
    public Context appContext;

    /**
     * obtainDeviceId and the type 102 push handler read and write the default preferences through
     * this.
     */
    public SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the telephony device id when it is non-empty, otherwise falls back step by step as
     * below. Once the last step runs the result is never empty, and a generated id is persisted
     * and reused on later calls.
     */
    public String obtainDeviceId(TelephonyManager tm, Context context) {
        String deviceId = tm.getDeviceId();

        if (StringUtils2.isEmpty(deviceId)) {

            // 当取不到运营商设备Id时，获取设备默认的ANDROID_ID

            deviceId = android.provider.Settings.Secure.getString(context
                    .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        } else {
            return deviceId;
        }

        if (StringUtils2.isEmpty(deviceId)) {
            // 当还取不到时，先从preferance file里面尝试获取之前缓存的键值
            SharedPreferences preferences = getPreferences(context);
            deviceId = preferences.getString(CacheKey.UUID.getKey(), null);

            if (StringUtils2.isEmpty(deviceId)) {
                // 如果之前没缓存过，生成新的uuid,存入preferances file cache
                SharedPreferences.Editor editor = preferences.edit();
                // Dashes are stripped, so the stored id is 32 hexadecimal characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                editor.putString(CacheKey.UUID.getKey(), deviceId);
                // commit writes synchronously, so the id is already stored when it is returned and
                // used as the push alias.
                editor.commit();
            }
        }

        return deviceId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Application.onCreate runs in every process of the app; startPushService skips
        // initialization in the push service's own process.
        this.startPushService();
    }

    public List getResourceList() {
        return resourceList;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
        refreshCurrentResource();
    }

    public void setResourceList(List list) {
        this.resourceList = list;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /**
     * Parses the JSON payload into a PushDTO and acts on its type. Types other than 101 and 102
     * are ignored, and any exception from parsing or handling is only logged.
     */
    public void handlePushMessage(Context context, String msg) {
        try {
            PushDTO dto = JSONUtils.parseObject(msg, PushDTO.class);

            Log.d(logTag, "" + dto.getType());
            switch (dto.getType()) {
                // Type 101 notifies only when the news-push preference is on (default true) and
                // the stored played issue differs from DateHelper.issue(). An issue already
                // recorded as played therefore raises no notification.
                case 101:
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                    boolean pushNews = pref.getBoolean(CacheKey.PUSH_NEWS.getKey(), true);
                    if (pushNews) {

                        int playedIssue = pref.getInt(CacheKey.CURRENT_ISSUE.getKey(), 0);
                        if (playedIssue == DateHelper.issue()) {
                            Log.d(logTag, "has-Played" + playedIssue);
                        } else {
                            PushNotifier.showPushNotification(context, dto);
                        }
                    }
                    break;
                // Type 102 always notifies. It then records the comment flag both in preferences
                // and in commentNotified, and sends a broadcast so registered receivers can react.
                case 102:
                    PushNotifier.showPushNotification(context, dto);
                    SharedPreferences preferences = getPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(CacheKey.COMMENT.getKey(), true);
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setAction(Intent.EXTRA_TEXT);
                    commentNotified = true;
                    context.sendBroadcast(intent);
                    break;
            }
        } catch (Exception e) {
            Log.e(logTag, "push error!", e);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Writes the static fields, so the new size is visible through every instance's getters.
     */
    public void updateScreenSize(Display display) {
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
    }

    /**
     * Opens the system chooser for a plain-text share made of the resource name and the share_url
     * string, which is formatted with the resource id twice.
     */
    public void shareResource(Resource resource, Context ctx) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "听会早新闻：" + resource.getName()
                + ":" + ctx.getString(R.string.share_url, resource.getId(), resource.getId()));
        ctx.startActivity(Intent.createChooser(shareIntent, "分享新闻"));
    }

    /**
     * Searches activities that accept a text/plain SEND for the first whose package or class name,
     * lowercased, contains packageName, and binds the share to that package. It returns false when
     * nothing matches or no activity handles the intent. Because only the installed names are
     * lowercased, a packageName with an uppercase letter never matches.
     */
    public boolean shareViaApp(String packageName, final Context ctx) {
        boolean isInstall = false;
        // Uses currentResource, so a resource must have been selected before a match is found.
        Resource resource = this.getCurrentResource();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        List < ResolveInfo > resInfo = getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                if ((info.activityInfo.packageName.toLowerCase().contains(
                        packageName)
                        || info.activityInfo.name.toLowerCase().contains(
                        packageName))) {
                    isInstall = true;
                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            "听会早新闻 :" + resource.getName() + ctx.getString(R.string.share_url, resource.getId(), resource.getId()));
                    shareIntent.setPackage(info.activityInfo.packageName);

                    break;
                }
            }
            if (isInstall) {
                // A chooser is still shown even though the intent is already bound to one package.
                ctx.startActivity(Intent.createChooser(shareIntent, "Select"));

            }
        } else {
            return false;
        }
        return isInstall;
    }

    /**
     * The dialog is indeterminate and not cancelable, so the caller must dismiss the returned
     * dialog itself.
     */
    public ProgressDialog showProgressDialog(Context context, String message) {
        return ProgressDialog.show(
                context,
                null,
                message,
                true, false);
    }

    public List getResourceNames() {
        List names = new ArrayList();
        for (Resource resource : (List < Resource >) resourceList) {
            names.add(resource.getName());
        }
        return names;
    }

    /**
     * Each group's name comes from its first resource, which relies on groups never being empty,
     * as groupBySort ensures.
     */
    public List getCategoryNames() {
        List names = new ArrayList();
        for (List < Resource > group : (List < List < Resource >>) getCategoryGroups()) {
            names.add(group.get(0).getCategoryName());
        }
        return names;
    }

    public void setOffset(int newOffset) {
        offset = newOffset;
    }

    /**
     * Buckets resources by getSort in first-seen order, then selection-sorts the buckets by the
     * sort of their first element, ascending. Example: sorts 3,1,3,2 give groups [3,3],[1],[2],
     * which become [1],[2],[3,3]. An empty input leaves categoryGroups empty and resourceList and
     * the index untouched.
     */
    public void groupBySort(List<Resource> list) {
        // Starts from a fresh list so groups from an earlier call do not mix with the new ones.
        this.setCategoryGroups(new ArrayList());
        for (Resource r : list) {
            boolean match = false;
            for (List group : (List<List>) getCategoryGroups()) {
                if (((Resource)group.get(0)).getSort() == r.getSort()) {
                    group.add(r);
                    match = true;
                    break;
                }
            }
            if (!match) {
                List newGroup = new ArrayList();
                newGroup.add(r);
                getCategoryGroups().add(newGroup);
            }
        }
        if (getCategoryGroups().size() > 0) {
            for (int i = 0; i < getCategoryGroups().size(); i++) {
                List minGroup = (List)getCategoryGroups().get(i);
                int min = i;
                for (int j = i + 1; j < getCategoryGroups().size(); j++) {
                    List group = (List)getCategoryGroups().get(j);
                    if (((Resource)group.get(0)).getSort() < ((Resource)minGroup.get(0)).getSort()) {
                        minGroup = group;
                        min = j;
                    }
                }
                // Swap: the minimum's slot receives the group at i, then slot i receives the
                // minimum. When min equals i, both writes put back the same group.
                getCategoryGroups().set(min, getCategoryGroups().get(i));
                getCategoryGroups().set(i, minGroup);
            }
            // getSelectedGroup must be below the new group count, or get throws
            // IndexOutOfBoundsException before any index is chosen.
            setResourceList((List)getCategoryGroups().get(getSelectedGroup()));
            selectPlayableResource();
        }
    }

    public boolean getDataReady() {
        return dataReady;
    }

    public void setDataReady(boolean ready) {
        this.dataReady = ready;
    }

    public Resource getCurrentResource() {
        return currentResource;
    }

    public void refreshCurrentResource() {
        this.currentResource = this.getCurrentItem();
    }

    /**
     * True on wifi unless the wifi-download preference is off (default on), or on mobile data only
     * when the mobile-download preference is on (default off).
     */
    public boolean canDownload(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return (NetworkHelper.isWifiConnected(context) && pref.getBoolean(CacheKey.WIFI_DOWNLOAD.getKey(), true))
                || (NetworkHelper.isMobileConnected(context) && pref.getBoolean(CacheKey.MOBILE_DOWNLOAD.getKey(), false));
    }

    /**
     * Throws when currentIndex is outside resourceList, for example on an empty list.
     */
    public Resource getCurrentItem() {
        return (Resource) this.getResourceList().get(this.getCurrentIndex());
    }

    public void setResultCount(int result) {
        this.resultCount = result;
    }

    public int getResultCount() {
        return resultCount;
    }

    public void setCategoryGroups(List list) {
        this.categoryGroups = list;
    }

    /**
     * Scans from the end for the last resource whose isPlay() is true and makes it current. If
     * that is the final resource, or none is playable, the index ends at 0; an empty list leaves
     * the index unchanged. Example: flags false,true,true,false end at index 2, while false,true
     * end at 0.
     */
    public void selectPlayableResource() {
        for (int i = resourceList.size() - 1; i >= 0; i--) {
            // Each step also refreshes currentResource, because setCurrentIndex does.
            setCurrentIndex(i);
            if (!((Resource)resourceList.get(i)).isPlay()) {
                continue;
            } else {
                if (i == resourceList.size() - 1) {
                    setCurrentIndex(0);
                }
                break;
            }
        }
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public List getCategoryGroups() {
        return categoryGroups;
    }

    /**
     * resourceList switches only when groups exist. An index beyond the group count throws before
     * selectedGroup is stored.
     */
    public void setSelectedGroup(int selectedGroup) {
        if (getCategoryGroups() != null) {
            if (getCategoryGroups().size() > 0) {
                resourceList = (List) getCategoryGroups().get(selectedGroup);
            }
        }
        this.selectedGroup = selectedGroup;

    }

    public int getSelectedGroup() {
        return selectedGroup;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Negative offsets read as 0.
     */
    public int getOffset() {
        return offset > 0 ? offset : 0;
    }

    public boolean getAutoPlayEnabled() {
        return autoPlayEnabled;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public boolean getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public int getAutoCloseIndex() {
        return autoCloseIndex;
    }

    public void setAutoCloseIndex(int autoCloseIndex) {
        this.autoCloseIndex = autoCloseIndex;
    }

    /**
     * Returns false without initializing when a running service, among up to 1000 listed, has this
     * process's pid and runs in the "<package>:pushservice" process, meaning the current process
     * is the push service. Otherwise it registers a new PushCallback and initializes the client
     * with appId and appKey.
     */
    public boolean startPushService() {
        boolean initResult = true;
        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        List < ActivityManager.RunningServiceInfo > serviceList = am.getRunningServices(1000);
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (info.pid == android.os.Process.myPid()) {
                if ((getPackageName() + ":pushservice").equals(info.process)) {
                    initResult = false;
                }
            }
        }
        if (initResult) {
            PushCallback callback = new PushCallback(this);
            callback.setCategory(null);
            MiPushClient.initialize(this, appId, appKey, callback);
        }
        return initResult;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setNoNewData(boolean noNewData) {
        this.noNewData = noNewData;
    }

    public boolean getCommentNotified() {
        return commentNotified;
    }

    public void setCommentNotified(boolean commentNotified) {
        this.commentNotified = commentNotified;
    }
}
