/*
 * Button handler for stopping a download: it closes the dialog and raises the helper's cancelled
 * flag, which DownloadTask checks after each written chunk.
 */
package fm.alarmclock.common;

import android.content.DialogInterface;

class DownloadStopClickListener implements DialogInterface.OnClickListener {
    final AlarmManagerHelper updater;

    DownloadStopClickListener(AlarmManagerHelper updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.cancelled = true;
    }
}
