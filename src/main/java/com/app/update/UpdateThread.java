/*
 * Runs the update check on a background thread: it installs an already-downloaded matching APK,
 * with a digest check when a checksum is given, and otherwise starts a DownloadManager download
 * through ApkUpdater, reporting failures to the listener.
 */
package com.app.update;

import android.content.Context;
import android.util.Log;

import com.gardalix.StringResolver;

import java.io.File;

public class UpdateThread extends Thread implements Thread.UncaughtExceptionHandler {
    private Context context;
    private String downloadUrl;
    private String fileName;
    private ApkUpdater.UpdateListener listener;
    private String checksum;

    public UpdateThread(Context context, String fileName, String downloadUrl, String checksum, ApkUpdater.UpdateListener listener) {
        this.context = context;
        this.fileName = fileName;
        this.downloadUrl = downloadUrl;
        this.checksum = checksum;
        this.listener = listener;
        // This replaces the process-wide default handler, so an uncaught exception on any thread
        // without its own handler ends up in this object's listener.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The flag is polled only by the direct OkHttp read loop in ApkUpdater.startDownload.
     */
    public void cancel() {
        ApkUpdater.cancelled = true;
        Log.d(UpdateThread.class.getSimpleName(), StringResolver.resolve(""));
    }

    public void startUpdate() {
        start();
        Log.d(UpdateThread.class.getSimpleName(), StringResolver.resolve(""));
    }

    @Override
    public void run() {
        // super.run() does nothing here, since the thread was created without a Runnable.
        super.run();

        // fileName is used as the version string. When storage is unavailable nothing happens and
        // the listener is not called.
        File file = ApkUpdater.getDownloadFile(this.fileName);
        if (file != null) {
            //如果更新的新版本Apk已下载完成，则进行Apk安装操作
            if (ApkUpdater.isUpdateApkReady(this.context, this.fileName)) {
                if (checksum != null) {
                    ApkUpdater.installVerified(context, file, checksum);
                } else {
                    ApkUpdater.installApk(context, file);
                }
                return;
            }
            try {
                // forceUpdate is false, so the download always goes through DownloadManager and
                // this call returns once it is enqueued.
                ApkUpdater.startDownload(context, downloadUrl, file, false, listener, fileName);
            } catch (Exception e) {
                Log.d(UpdateThread.class.getSimpleName(), StringResolver.resolve("") + e.getMessage());
                listener.onFailure();
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Any uncaught throwable is logged and reported to the listener as a failure.
        Log.d(UpdateThread.class.getSimpleName(), StringResolver.resolve("") + e.getMessage());
        listener.onFailure();
    }
}
