/*
 * Background thread that asks the version API for the latest release and always posts exactly one
 * Message to the given handler. A non-null response is converted through JSON into an Update and
 * sent with what = 1. An exception sends what = 0.
 */
package fm.alarmclock.common;

import android.os.Handler;
import android.os.Message;

import fm.alarmclock.api.VersionApi;
import fm.alarmclock.entity.Update;
import fm.mobile.extend.request.VersionRequestDTO;
import fm.mobile.extend.response.MapResponseDTO;
import fm.mobile.extend.utils.JSONUtils;

class UpdateRequestThread extends Thread {
    final AlarmManagerHelper updater;
    private final Handler resultHandler;

    UpdateRequestThread(AlarmManagerHelper updater, Handler resultHandler) {
        this.updater = updater;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        // The message is created outside the try so that the finally block can send it on every
        // path. A null response leaves what at its default of 0, which the handler treats as a
        // failed check.
        Message msg = new Message();
        try {
            VersionApi versionApi = new VersionApi(updater.context);
            VersionRequestDTO request = new VersionRequestDTO();
            VersionRequestDTO.Version version = request.new Version();
            version.setGuid("YOUR_APP_GUID");
            request.setBody(version);
            versionApi.fillCommonParams(request);
            MapResponseDTO response = versionApi.request(request);

            if (response != null) {
                // The body is serialized and then parsed again, which maps its entries onto
                // Update's fields.
                String json = JSONUtils.toJSONString(response.getBody());

                msg.what = 1;
                msg.obj = JSONUtils.parseObject(json, Update.class);
            }
        } catch (Exception e) {
            msg.what = 0;
            e.printStackTrace();
        } finally {
            // The message is sent from this worker thread; the handler runs it on its own Looper's
            // thread.
            resultHandler.sendMessage(msg);
        }
    }
}
