/*
 * When the dialog is cancelled, this closes it and sets the helper's cancelled flag, which stops
 * DownloadTask's read loop after its current chunk.
 */
package fm.alarmclock.common;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final AlarmManagerHelper updater;

    DownloadCancelListener(AlarmManagerHelper updater) {
        this.updater = updater;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        updater.cancelled = true;
    }
}
