/*
 * Checks, downloads, verifies and installs an update APK that is stored under a version-named file
 * on external storage. A download runs either through the system DownloadManager, whose id is kept
 * through BitmapUtils so a later call can reuse a running download, or directly through OkHttp
 * with progress callbacks. The shared static cancelled flag lets another thread stop the direct
 * download loop. Before install, isUpdateApkReady checks that the archive's package name matches
 * the app, and installVerified can also compare a hex digest before launchInstaller hands the file
 * to the system installer.
 */
package com.app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.gardalix.StringResolver;
import com.ixlavan.base.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApkUpdater {

    /**
     * apk下载目录，拼接在外部存储根目录之后
     */
    public static final String downloadDir = StringResolver.resolve("");

    /**
     * Volatile so that a write from another thread, such as UpdateThread.cancel, is seen by the
     * read loop in onResponse. It is polled once per chunk and is reset to false when each direct
     * download starts writing.
     */
    public static volatile boolean cancelled = false;

    /**
     * A single client is shared by every direct download.
     */
    private final static OkHttpClient downloader = new OkHttpClient();

    /**
     * In the shown code, onStart comes only from the DownloadManager path, onProgress and
     * onComplete only from the direct OkHttp path, and onFailure from both. OkHttp callbacks
     * arrive on its worker thread, not the caller's thread.
     */
    public interface UpdateListener {
        void onStart(long downloadId);

        void onProgress(int progress);

        void onComplete();

        void onFailure();
    }

    /**
     * 检测APK是否下载
     *
     * @param version 新的版本号
     */
    public static boolean isDownloaded(String version) {
        // getDownloadFile returns null when external storage is not in the expected state, which
        // counts as not downloaded.
        File file = getDownloadFile(version);

        return file != null && file.exists();
    }

    /**
     * 开始下载
     *
     * @param url         下载地址
     * @param file        保存文件
     * @param forceUpdate 为false时交给系统DownloadManager下载
     * @param version     Apk最新的版本号
     */
    public static void startDownload(Context context, String url, File file, boolean forceUpdate, final UpdateListener listener, final String version) throws Exception {
        // With forceUpdate false the file argument is not used: enqueueDownload derives the target
        // path from version and hands the work to the system.
        if (!forceUpdate) {
            //后台下载, 走系统下载
            enqueueDownload(context, url, version, listener);
            return;
        }

        if (!forceUpdate && file.exists() && file.isFile()) {
            file.delete();
        }
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        final Request apkRequest = requestBuilder.build();
        // enqueue returns at once, so startDownload finishes before any bytes arrive and all
        // results come back through the listener.
        downloader.newCall(apkRequest).enqueue(new Callback() {
                                                               @Override
                                                               public void onFailure(Call call, IOException e) {
                                                                   listener.onFailure();
                                                               }

                                                               @Override
                                                               public void onResponse(Call call, Response response) throws IOException {
                                                                   InputStream is = null;
                                                                   // Reads go through a 1 MiB buffer, and each chunk is
                                                                   // written and flushed before progress is updated.
                                                                   byte[] buf = new byte[1024 * 1024];
                                                                   int len;
                                                                   FileOutputStream fos = null;

                                                                   try {
                                                                       is = response.body().byteStream();
                                                                       long currentIndex = -1;
                                                                       long totalSize = response.body().contentLength();
                                                                       fos = new FileOutputStream(file);
                                                                       // Because the flag is cleared here, a cancel made
                                                                       // before the response arrives is overwritten; only a
                                                                       // cancel during the loop stops it.
                                                                       cancelled = false;

                                                                       int progress;
                                                                       int current = 0;
                                                                       // The loop ends at end of stream or when cancelled
                                                                       // is set, and either way control falls through to
                                                                       // onComplete.
                                                                       while ((len = is.read(buf)) != -1 && !cancelled) {
                                                                           fos.write(buf, 0, len);
                                                                           fos.flush();

                                                                           currentIndex += len;
                                                                           // The percentage comes from bytes read over
                                                                           // contentLength, e.g. 1,000,000 of 2,000,000 bytes
                                                                           // gives about 50. The listener is called only when
                                                                           // the integer value changes, so each percent step is
                                                                           // reported once.
                                                                           progress = (int) (currentIndex * 100.f / totalSize);
                                                                           if (current != progress) {
                                                                               current = progress;
                                                                               listener.onProgress(current);
                                                                           }
                                                                       }
                                                                       listener.onComplete();
                                                                   } catch (IOException e) {
                                                                       //下载失败
                                                                       listener.onFailure();
                                                                   } finally {
                                                                       // Both streams are closed on success and on failure,
                                                                       // and errors while closing are ignored.
                                                                       try {
                                                                           if (is != null)
                                                                               is.close();
                                                                           if (fos != null)
                                                                               fos.close();
                                                                       } catch (IOException e) {
                                                                       }
                                                                   }
                                                               }
                                                           }
        );
    }


    /**
     * 判断更新的新版本APK是否已经准备好
     *
     * @param version Apk最新的版本号
     */
    public static boolean isUpdateApkReady(Context context, String version) {
        File file = getDownloadFile(version);

        boolean ready = file != null;
        // The file must exist and be a regular file before the package-name check in
        // isPackageMatching is run.
        ready = ready && file.exists() && file.isFile();
        if (ready) {
            return isPackageMatching(context, file.getPath());
        }
        return false;
    }

    private static void enqueueDownload(Context context, String url, String version, final UpdateListener listener) {
        DownloadManager manager = (DownloadManager) context.getApplicationContext().getSystemService(StringResolver.resolve(""));
        File downloadFile = getDownloadFile(version);
        if (downloadFile == null) {
            listener.onFailure();
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } else {
            // The id saved by an earlier enqueue; 0 means none is recorded.
            long downloadId = BitmapUtils.getLastTime();
            if (downloadFile.exists()) {
                Log.e(StringResolver.resolve(""), StringResolver.resolve("") + downloadId);
                // An existing file with a recorded id may still be in progress, so its status is
                // queried before anything is deleted.
                if (BitmapUtils.getLastTime() != 0L) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = manager.query(query);
                    boolean isDownloading = false;
                    if (cursor.moveToFirst()) {
                        int downloadStatus = cursor.getInt(cursor.getColumnIndex(StringResolver.resolve("")));
                        // Running, paused or pending all count as in progress, and in that case
                        // the old id is reported through onStart instead of starting a second
                        // download.
                        isDownloading = downloadStatus == DownloadManager.STATUS_RUNNING ||
                                downloadStatus == DownloadManager.STATUS_PAUSED ||
                                downloadStatus == DownloadManager.STATUS_PENDING;
                    }

                    if (cursor != null) {
                        cursor.close();
                    }

                    if (isDownloading) {
                        listener.onStart(downloadId);
                        return;
                    } else {
                        // A finished or failed entry is stale: the file, the DownloadManager entry
                        // and the saved id are all cleared so that a fresh download can be
                        // enqueued below.
                        downloadFile.delete();
                        manager.remove(downloadId);
                        BitmapUtils.setLastTime(0L);
                    }
                } else {
                    // The file exists but no id is recorded, so it is deleted to give the new
                    // download a free destination.
                    downloadFile.delete();
                }
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // DownloadManager writes straight to the versioned path, which is the same path that
            // getDownloadFile and isUpdateApkReady check later.
            request.setDestinationUri(Uri.fromFile(downloadFile));

            downloadId = manager.enqueue(request);
            listener.onStart(downloadId);
            // The id is saved so a later call can find and reuse this download.
            BitmapUtils.setLastTime(downloadId);
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + downloadId);
        }
    }

    private static void launchInstaller(Context context, File file) {
        Intent intent = new Intent(StringResolver.resolve(""));
        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        // Below Android N a file Uri is used directly. From N on a FileProvider content Uri with a
        // read grant is used, and the authority has to match the provider declared for this
        // package.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            //版本在7.0以上是不能直接通过uri访问的
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //在AndroidManifest中的android:authorities值
            String authority = context.getApplicationContext().getPackageName() + StringResolver.resolve("");
            uri = FileProvider.getUriForFile(context, authority, file);
        }
        intent.setDataAndType(uri, StringResolver.resolve(""));

        context.startActivity(intent);
    }

    /**
     * 获取apk下载文件对象，外部存储不可用时返回null
     *
     * @param version 新的版本号
     */
    public static File getDownloadFile(String version) {
        // The storage state is checked on every call, and the directory is created if missing. The
        // file name is built from the version string placed between two resolved pieces.
        String sdCardStatus = Environment.getExternalStorageState();
        if (sdCardStatus.equals(StringResolver.resolve(""))) {
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + ApkUpdater.downloadDir);
            dir.mkdirs();
            return new File(dir.getPath() + StringResolver.resolve("") + version + StringResolver.resolve(""));
        } else {
            return null;
        }
    }

    /**
     * isPackageMatching returns true only when the archive parses and its package name equals
     * AppConfig's package name. A parse failure or any exception yields false.
     */
    public static boolean isPackageMatching(Context context, String apkFilePath) {
        boolean match = false;
        String pkgName = AppConfig.getInstance().getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                match = packageInfo.packageName.equals(pkgName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return match;
    }

    /**
     * installApk does no checks beyond the file existing.
     */
    public static void installApk(Context context, File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        launchInstaller(context, file);
    }

    public static void installVerified(Context context, File file, String checksum) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        // An empty or null checksum skips verification; a mismatch shows a toast and does not
        // install.
        if (!TextUtils.isEmpty(checksum)) {
            boolean check = checkDigest(file, checksum);
            if (!check) {
                Toast.makeText(context, StringResolver.resolve(""), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        launchInstaller(context, file);
    }

    /**
     * checkDigest reads the file in 4096-byte chunks up to its length at the time of the call,
     * then compares the hex digest with checksum ignoring case. Any exception gives false.
     */
    private static boolean checkDigest(File file, String checksum) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringResolver.resolve(""));
            InputStream inputStream = new FileInputStream(file);
            int len;
            int bufferSize = 4096;
            long totalBytesRead = 0;
            long fileLength = file.length();
            byte[] buffer = new byte[bufferSize];
            boolean matches;

            while (totalBytesRead < fileLength) {
                // Thread.interrupted clears the interrupt flag, and breaking here leaves the
                // digest covering only part of the file.
                if (Thread.interrupted()) {
                    break;
                }

                len = inputStream.read(buffer);
                totalBytesRead += len;
                digest.update(buffer, 0, len);
            }

            String actual = toHex(digest.digest()).toLowerCase();
            matches = actual.equals(checksum.toLowerCase());
            return matches;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Each byte becomes two hex digits, high nibble first. The & 0x0F masks the sign extension
     * from the shift, e.g. byte 0xA5 (-91) >> 4 is -6, and -6 & 0x0F is 10, which gives "a", then
     * "5", so "a5". A null or empty input returns null.
     */
    private static String toHex(byte[] source) {
        StringBuilder sb = new StringBuilder("");

        if (source != null && source.length > 0) {
            for (int i = 0; i < source.length; i++) {
                sb.append(Integer.toHexString((source[i] >> 4) & 0x0F));
                sb.append(Integer.toHexString(source[i] & 0x0F));
            }
            return sb.toString();
        } else {
            return null;
        }
    }

}
