/*
 * Applies download events on the thread whose Looper this Handler is bound to, using the progress
 * fields DownloadTask writes into the shared helper. A progress event refreshes the bar and the
 * text; a finish or failure event first closes the progress dialog, then either installs the
 * package or shows a toast.
 */
package fm.alarmclock.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 0: no storage for the download or the download failed, 1: progress update, 2: download finished
class DownloadHandler extends Handler {
    final AlarmManagerHelper updater;

    DownloadHandler(AlarmManagerHelper updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                updater.progressBar.setProgress(updater.progress);
                // Both strings come preformatted from DownloadTask, so the text reads like
                // "1.25MB/3.40MB".
                updater.progressText.setText(updater.downloadedText + "/" + updater.totalSizeText);
                break;
            case 2:
                // The dialog is closed before installApk runs, so the installer is not shown
                // behind it.
                updater.progressDialog.dismiss();
                updater.installApk();
                break;
            case 0:
                updater.progressDialog.dismiss();
                Toast.makeText(updater.context, "无法下载安装文件，请检查SD卡是否挂载", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
