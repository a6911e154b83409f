/*
 * Singleton that checks for an app update and runs its download. checkForUpdate stores the context
 * and installed versionCode, then starts UpdateRequestThread with an UpdateCheckHandler. The
 * package-private fields are the state shared with those helper classes and with DownloadTask,
 * DownloadHandler and the dialog listeners. startDownload shows a progress dialog and runs
 * DownloadTask on a new thread. installApk hands the file at apkPath to the package installer.
 */
package fm.alarmclock.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import fm.alarmclock.entity.Update;

import java.io.File;

/**
 * App update checker: asks the server for the latest version, offers it when it is newer than the
 * installed one, downloads the apk (DownloadTask) and opens the installer.
 */
public class AlarmManagerHelper {
    /**
     * Created lazily on the first getInstance call. Later calls return the same object with all
     * its state.
     */
    private static AlarmManagerHelper instance;

    /**
     * Replaced on every checkForUpdate call. Dialogs, toasts and the installer all use the last
     * context passed in.
     */
    Context context;
    /**
     * Installed versionCode, read by checkForUpdate before the request thread starts.
     */
    int versionCode;
    Update update;
    String downloadUrl;
    String updateLog;
    // Shown while a forced check runs; a result that arrives after it was cancelled is dropped.
    Dialog checkingDialog;

    String updateDir;
    String apkPath;
    String tmpPath;
    Handler handler;
    Dialog progressDialog;
    ProgressBar progressBar;
    TextView progressText;
    int progress;
    String downloadedText;
    String totalSizeText;
    boolean cancelled;

    private AlarmManagerHelper() {
    }

    public static AlarmManagerHelper getInstance() {
        if (instance == null) {
            instance = new AlarmManagerHelper();
        }
        return instance;
    }

    /**
     * Checks the server for a newer version. Only a forced check shows its progress and tells
     * when the app is already the latest or the check failed.
     */
    public void checkForUpdate(Context context, boolean forced) {
        this.context = context;
        // A failed package lookup ends the check silently, even a forced one, with no dialog.
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // The true, true arguments make the dialog indeterminate and cancelable. A background
        // check leaves checkingDialog null.
        checkingDialog = forced ? ProgressDialog.show(context, null, "正在检查新版本...", true, true) : null;
        // The network request runs on its own thread, and its result comes back through
        // UpdateCheckHandler, which knows whether the check was forced.
        new UpdateRequestThread(this, new UpdateCheckHandler(this, forced)).start();
    }

    void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Requires update to be set already, since getVersionName is read from it.
        builder.setTitle("发现新版本 " + update.getVersionName());
        builder.setMessage(updateLog);
        builder.setPositiveButton("立即更新", new UpdateConfirmListener(this));
        builder.setNegativeButton("以后再说", new DismissClickListener(this));
        builder.create().show();
    }

    // 0: already the latest version, 1: the check failed
    void showMessage(int type) {
        // Any type other than 0 shows the failure text.
        String text = type == 0 ? "当前已是最新版本" : "检查新版本失败，请稍后再试";
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    void startDownload() {
        // Cleared so a cancel from an earlier download does not stop this one.
        cancelled = false;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);
        // Horizontal bar from 0 to 100, so progress is shown as a percentage.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressText = new TextView(context);
        layout.addView(progressBar);
        layout.addView(progressText);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("正在下载新版本");
        builder.setView(layout);
        // The cancel button and backing out of the dialog have separate listeners, so both ways of
        // leaving are handled.
        builder.setNegativeButton("取消", new DownloadStopClickListener(this));
        builder.setOnCancelListener(new DownloadCancelListener(this));
        progressDialog = builder.create();
        progressDialog.show();

        // Assigned before the download thread starts, so the new handler is in place when
        // DownloadTask runs.
        handler = new DownloadHandler(this);
        new Thread(new DownloadTask(this)).start();
    }

    void installApk() {
        File apkFile = new File(apkPath);
        // With no file at apkPath, nothing is installed and nothing is reported.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
