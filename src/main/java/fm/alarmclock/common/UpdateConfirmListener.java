/*
 * Confirm button handler: it closes the update dialog first and then asks the helper to begin the
 * download through startDownload.
 */
package fm.alarmclock.common;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final AlarmManagerHelper updater;

    UpdateConfirmListener(AlarmManagerHelper updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        updater.startDownload();
    }
}
