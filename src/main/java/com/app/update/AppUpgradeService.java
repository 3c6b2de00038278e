/*
 * Runs a foreground service that downloads an update APK and shows its progress in a custom
 * notification. onStartCommand reads the title and URL extras. If ApkUpdater reports the file
 * ready, it installs at once. Otherwise it builds the notification and starts an UpdateThread with
 * the listener. The listener redraws the progress bar on each callback, then posts message 0 or -1
 * to the handler, which cancels notification 111, drops the task and stops the service.
 * downloadUrl, apkFile, notification and appContext are shared by these steps, so onStartCommand
 * sets them before starting the download.
 */
package com.app.update;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.gardalix.StringResolver;
import com.tool.tool.AppInfo;

import java.io.File;
import java.util.List;

public class AppUpgradeService extends Service {
    private NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * Kept so the handler can put the same click target back on the finished notification.
     */
    private PendingIntent contentPendingIntent = null;
    /**
     * Derived from downloadUrl in onStartCommand and installed either there or from the handler
     * after a verified download.
     */
    private File apkFile = null;

    /**
     * 创建一个handler对象，处理进度显示等
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 0 means a finished and verified download and -1 means failure; these values are set
            // by the listener below.
            switch (msg.what) {
                case 0:
                    notification.contentView.setViewVisibility(R.id.progress, View.GONE);//下载完成的话，进度条就可以不显示了
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.contentIntent = contentPendingIntent;
                    notification.contentView.setTextViewText(R.id.tvProgress, StringResolver.resolve(""));
                    notificationManager.notify(111, notification);
                    notificationManager.cancel(111);
                    downloadTask = null;
                    Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
                    stopSelf();

                    // Installs automatically only when no foreground process of this package is
                    // found; with the app in front, nothing is installed here.
                    if (!isAppInForeground(appContext)) {
                        // 应用不在前台时直接安装
                        if (ApkUpdater.isUpdateApkReady(appContext, downloadUrl)) {
                            ApkUpdater.installApk(appContext, apkFile);
                        }
                    }

                    break;
                case -1:
                    Toast.makeText(appContext, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                    notificationManager.cancel(111);
                    downloadTask = null;
                    // Sets the shared ApkUpdater flag after a failure.
                    ApkUpdater.cancelled = true;
                    stopSelf();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O a channel is created and the service goes foreground with id 1, which is
        // separate from the progress notification id 111.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = StringResolver.resolve("");
            String CHANNEL_ONE_NAME = StringResolver.resolve("");
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(StringResolver.resolve(""));
            manager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                .setTicker(StringResolver.resolve(""))
                .setSmallIcon(R.mipmap.logo)
                .build();
            startForeground(1, notification);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeats the channel and foreground setup on every start, replacing the notification
        // built in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = StringResolver.resolve("");
            String CHANNEL_ONE_NAME = StringResolver.resolve("");
            NotificationChannel notificationChannel = null;
            notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(StringResolver.resolve(""));
            manager.createNotificationChannel(notificationChannel);
            notification = new Notification.Builder(this, CHANNEL_ONE_ID)
                .setTicker(StringResolver.resolve(""))
                .setSmallIcon(R.mipmap.logo)
                .build();
            startForeground(1, notification);
        }

        // Must be set before the download starts, because the handler and the foreground check use
        // it.
        appContext = this;

        // A null intent carries no URL, so there is nothing to download and the service stops.
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        String updateTitle = intent.getStringExtra(StringResolver.resolve(""));
        downloadUrl = intent.getStringExtra(StringResolver.resolve(""));
        apkFile = ApkUpdater.getDownloadFile(downloadUrl);

        //如果已经下载好更新包则不需要重复下载,直接安装
        if (ApkUpdater.isUpdateApkReady(getApplicationContext(), downloadUrl)) {
            ApkUpdater.installApk(appContext, apkFile);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        // With a task already present and the URL reported downloaded, no second UpdateThread is
        // started.
        if (downloadTask != null && ApkUpdater.isDownloaded(downloadUrl)) {
            return START_REDELIVER_INTENT;
        }

        notificationManager = (NotificationManager) getSystemService(StringResolver.resolve(""));

        // Below Android O nothing was built above, so a notification without a channel is made
        // here.
        if (notification == null) {
            notification = new Notification.Builder(this)
                .setTicker(StringResolver.resolve(""))
                .setSmallIcon(R.mipmap.logo)
                .build();
        }

        Intent intentx = new Intent();
        intentx.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intentx.setClass(getApplicationContext(), AppUpgradeService.class);
        // The app_name resource id serves as the request code, and FLAG_UPDATE_CURRENT updates an
        // existing PendingIntent with that code instead of adding another.
        contentPendingIntent = PendingIntent.getActivity(this, R.string.app_name, intentx, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentPendingIntent;
        //不可以滑动删除
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        //自定义通知栏
        notification.contentView = new RemoteViews(getPackageName(), R.layout.update_app_layout_notification_download);
        // Max 100 and determinate mode, so onProgress values are percentages: 42 fills 42 of 100.
        notification.contentView.setProgressBar(R.id.progress, 100, 0, false);
        notification.contentView.setTextViewText(R.id.tvProgress, StringResolver.resolve(""));
        notification.contentView.setTextViewText(R.id.tv_app_name, AppInfo.getAppName(appContext) + StringResolver.resolve(""));
        notification.icon = R.mipmap.logo;

        // Passing the listener routes the download callbacks back into this service.
        downloadTask = new UpdateThread(appContext, downloadUrl, updateTitle, "", listener);
        downloadTask.startUpdate();

        // If the process is killed, the system redelivers the last intent, so the URL is read
        // again on restart.
        return START_REDELIVER_INTENT;
    }

    private ApkUpdater.UpdateListener listener = new ApkUpdater.UpdateListener() {

        @Override
        public void onStart(long filesize) {
        }

        @Override
        public void onProgress(int progress) {
            // Overwrites the same RemoteViews and reposts id 111, so each call replaces the
            // previous progress shown.
            notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
            notification.contentView.setTextViewText(R.id.tvProgress, progress + StringResolver.resolve(""));
            notificationManager.notify(111, notification);
        }

        @Override
        public void onComplete() {
            // Completion alone is not enough: a file that fails the readiness check takes the
            // failure path.
            if (ApkUpdater.isUpdateApkReady(getApplicationContext(), downloadUrl)) {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                this.onFailure();
            }
        }

        @Override
        public void onFailure() {
            Message msg = handler.obtainMessage();
            // Targets the handler explicitly and then sends it, so the message lands in
            // handleMessage with what = -1.
            msg.setTarget(handler);
            msg.what = -1;
            msg.sendToTarget();
        }
    };

    private UpdateThread downloadTask;
    private String downloadUrl;
    private Context appContext;

    /**
     * Scans running processes for one named after this package with IMPORTANCE_FOREGROUND. A null
     * process list counts as not in the foreground.
     */
    public static boolean isAppInForeground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(StringResolver.resolve(""));
        final String packageName = context.getPackageName();
        final List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (final ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(packageName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
