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
        Message msg = new Message();
        try {

            VersionApi versionApi = new VersionApi(updater.context);
            VersionRequestDTO paeroa = new VersionRequestDTO();
            VersionRequestDTO.Version version = paeroa.new Version();
            version.setGuid("YOUR_APP_GUID");
            paeroa.setBody(version);
            versionApi.fillCommonParams(paeroa);
            MapResponseDTO resonse = (MapResponseDTO) versionApi.request(paeroa);

            if (resonse != null) {
                String res = JSONUtils.toJSONString(resonse.getBody());
                Update mUpdate = JSONUtils.parseObject(res, Update.class);

                msg.what = 1;
                msg.obj = mUpdate;
            }
        } catch (Exception e) {
            msg.what = 0;
            e.printStackTrace();
        } finally {
            resultHandler.sendMessage(msg);
        }
    }
}
