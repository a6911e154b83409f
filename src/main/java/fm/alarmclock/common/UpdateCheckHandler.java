/*
 * Receives the version check result from UpdateRequestThread and decides whether to offer an
 * update. When forced is true, it closes the checking dialog and reports either that no newer
 * version exists or that the check failed. Otherwise only a newer version produces any output.
 */
package fm.alarmclock.common;

import android.os.Handler;
import android.os.Message;

import fm.alarmclock.entity.Update;

class UpdateCheckHandler extends Handler {
    final AlarmManagerHelper updater;
    private final boolean forced;

    UpdateCheckHandler(AlarmManagerHelper updater, boolean forced) {
        this.updater = updater;
        this.forced = forced;
    }

    @Override
    public void handleMessage(Message msg) {
        // If a checking dialog exists but is no longer showing, the result is dropped with no
        // message at all.
        if (updater.checkingDialog != null && !updater.checkingDialog.isShowing()) {
            return;
        }

        if (forced && updater.checkingDialog != null) {
            updater.checkingDialog.dismiss();
            updater.checkingDialog = null;
        }

        if (msg.what == 1) {
            updater.update = (Update) msg.obj;
            if (updater.update != null) {
                // Only a strictly greater server version code opens the update dialog; for
                // example, local 5 against server 6 does, and 6 against 6 does not.
                if (updater.versionCode < updater.update.getVersionCode()) {
                    // These fields are copied before showUpdateDialog runs, because the dialog and
                    // the later download read them from the helper.
                    updater.downloadUrl = updater.update.getDownloadUrl();
                    updater.updateLog = updater.update.getUpdateLog();
                    updater.showUpdateDialog();
                } else {
                    if (forced) {
                        updater.showMessage(0);
                    }
                }
            }
        } else {
            if (forced) {
                updater.showMessage(1);
            }
        }
    }
}
