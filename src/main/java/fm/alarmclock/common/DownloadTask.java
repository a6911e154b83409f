/*
 * Background runnable that fetches the update package over HTTP into external storage and reports
 * to the helper's handler with codes 0, 1 and 2. It builds the file paths from the update's
 * version name and installs a finished file if one already exists. Otherwise it streams 1 KB
 * chunks into a temporary file, publishes size and percent after every read, and renames the file
 * when the stream ends. The helper's cancelled flag stops the loop between chunks.
 */
package fm.alarmclock.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

class DownloadTask implements Runnable {
    final AlarmManagerHelper updater;

    DownloadTask(AlarmManagerHelper updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        try {
            String apkFileName = "tinghuinews_" + updater.update.getVersionName()
                    + ".apk";
            String tmpFileName = "tinghuinews_" + updater.update.getVersionName()
                    + ".tmp";
            // Paths are set only when external storage is mounted; otherwise apkPath keeps
            // whatever value it already had, and the next check decides.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                updater.updateDir = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/"
                        + "tinghuinews"
                        + "/"
                        + "update";
                File fileDir = new File(updater.updateDir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                updater.apkPath = updater.updateDir + "/" + apkFileName;
                updater.tmpPath = updater.updateDir + "/" + tmpFileName;
            }

            // When no path was ever set because storage was not mounted, the handler gets failure
            // code 0 and no connection is opened.
            if (updater.apkPath == null || updater.apkPath == "") {
                updater.handler.sendEmptyMessage(0);
                return;
            }

            File apkFile = new File(updater.apkPath);

            // A complete package left by an earlier run is installed directly, without contacting
            // the server.
            if (apkFile.exists()) {
                updater.progressDialog.dismiss();
                updater.installApk();
                return;
            }

            // Download into a temporary file and rename it once complete
            File tmpFile = new File(updater.tmpPath);
            FileOutputStream fos = new FileOutputStream(tmpFile);

            URL url = new URL(updater.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // getContentLength returns -1 when the server sends no length.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();

            DecimalFormat df = new DecimalFormat("0.00");
            // Bytes are shown as megabytes with two decimals; for example 3,565,158 / 1024 / 1024
            // gives 3.40MB.
            updater.totalSizeText = df.format((float) length / 1024 / 1024) + "MB";

            int count = 0;
            byte[] buffer = new byte[1024];
            do {
                int numRead = is.read(buffer);
                // read returns -1 at end of stream, and max stops that from lowering the running
                // count.
                count += Math.max(numRead, 0);
                updater.downloadedText = df.format((float) count / 1024 / 1024) + "MB";
                // Whole percent of the total; for example 524,288 of 1,048,576 bytes gives 50.
                updater.progress = (int) (((float) count / length) * 100);
                updater.handler.sendEmptyMessage(1);
                // A read of zero or fewer bytes ends the download. The finish code 2 is sent only
                // if renaming the temporary file to the package name succeeds.
                if (numRead <= 0) {
                    if (tmpFile.renameTo(apkFile)) {
                        updater.handler.sendEmptyMessage(2);
                    }
                    break;
                }

                fos.write(buffer, 0, numRead);
            } while (!updater.cancelled);

            fos.close();
            is.close();
        } catch (IOException e) {
            // Any I/O failure while connecting, reading or writing reports failure code 0.
            e.printStackTrace();
            updater.handler.sendEmptyMessage(0);
        }
    }
}
