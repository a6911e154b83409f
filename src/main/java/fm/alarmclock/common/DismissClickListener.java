/*
 * Button handler that only dismisses the clicked dialog; the AlarmManagerHelper it receives is
 * stored but not read here.
 */
package fm.alarmclock.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final AlarmManagerHelper updater;

    DismissClickListener(AlarmManagerHelper updater) {
        this.updater = updater;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
