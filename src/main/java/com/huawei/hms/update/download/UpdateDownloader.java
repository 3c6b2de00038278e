/*
 * Downloads an update into a preallocated local file, resumes from progress saved in UpdateCache
 * and checks the finished file's hash. The request call checks info, external storage, the target
 * directory and free space, then calls downloadFile. downloadFile starts fresh, resumes at the
 * saved offset, or reports at once when a complete file already verifies. Results reach the
 * current listener as status codes. Progress comes from the stream's write override, which also
 * saves the count.
 */
package com.huawei.hms.update.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.error.a;
import com.huawei.hms.update.error.b;
import com.huawei.hms.update.error.c;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class UpdateDownloader implements a {

    private final Downloader controller = new HttpDownloader();

    private final UpdateCache cache = new UpdateCache();

    private final Context context;

    private File localFile;

    private b listener;

    public UpdateDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return this.context;
    }

    private synchronized void setListener(b listener) {
        this.listener = listener;
    }

    /**
     * This is synchronized together with setListener, so once the no-argument call has cleared the
     * listener, that listener receives no further callbacks.
     */
    private synchronized void notifyListener(int status, int offset, int total) {
        if (listener != null) {
            listener.a(status, offset, total, localFile);
        }
    }

    @Override
    public void a() {
        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        setListener(null);
        // The listener is cleared before the abort, so anything the aborted download reports
        // afterwards is dropped.
        controller.abort();
    }

    @Override
    public void a(b listener, c info) {
        Checker.checkNonNull(listener, StringResolver.resolve(""));

        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        setListener(listener);
        // Each early failure below reports a status with zero offset and total and returns before
        // any transfer starts.
        if (info == null || !info.a()) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2201, 0, 0);
            return;
        }
        String state = Environment.getExternalStorageState();
        // 1. SD卡是否能用
        if (!StringResolver.resolve("").equals(state)) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2204, 0, 0);
            return;
        }
        String fileName = info.b;
        if (TextUtils.isEmpty(fileName)) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2201, 0, 0);
            return;
        }
        fileName = fileName + StringResolver.resolve("");
        // 2. 创建对应的文件夹，失败，返回错误码
        localFile = UpdateProvider.getLocalFile(context, fileName);
        if (localFile == null) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2204, 0, 0);
            return;
        }
        File pgkDir = localFile.getParentFile();
        // mkdirs returns false when the directory already exists, so isDirectory decides whether
        // that counts as a failure.
        if (pgkDir == null || (!pgkDir.mkdirs() && !pgkDir.isDirectory())) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2201, 0, 0);
            return;
        }

        long freeSpace = pgkDir.getUsableSpace();
        // Needs three times info.d free, which is the same size that is preallocated for the file.
        // For example, an info.d of 10,000,000 requires at least 30,000,000 usable bytes.
        if (freeSpace < 3 * info.d) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2203, 0, 0);
            return;
        }

        try {
            downloadFile(info);
        } catch (DownloadException ex) {
            HMSLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            notifyListener(2101, 0, 0);
        }
    }

    void downloadFile(c info) throws DownloadException {

        HMSLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        PreallocatedFileOutputStream stream = null;
        try {
            String fileName = info.b;
            if (TextUtils.isEmpty(fileName)) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                notifyListener(2201, 0, 0);
                return;
            }
            cache.loadFromPrefs(getContext(), fileName);
            if (!cache.matches(info.c, info.d, info.e)) {
                // New download
                cache.setTaskInfo(info.c, info.d, info.e);
                stream = createOutputStream(localFile, info.d, fileName);
            } else if (cache.getDownloadedBytes() == cache.getVersionCode()) {
                if (FileUtil.verifyHash(info.e, localFile)) {
                    notifyListener(2000, 0, 0);
                    return;
                } else {
                    // Check file failed, start new task
                    cache.setTaskInfo(info.c, info.d, info.e);
                    stream = createOutputStream(localFile, info.d, fileName);
                }
            } else {
                // Something got downloaded, continue the task
                stream = createOutputStream(localFile, info.d, fileName);
                // Reopening with the same size keeps the bytes already written, and seek places
                // the next write right after them. For example, 4,096 saved bytes means writing
                // resumes at offset 4096.
                stream.seek(cache.getDownloadedBytes());
            }

            int code = controller.download(info.c, stream, cache.getDownloadedBytes(), cache.getVersionCode(), context);
            // 200 and 206 are the HTTP full-content and partial-content answers, and they are the
            // only codes accepted.
            if (code != 200 && code != 206) {
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + code);
                notifyListener(2201, 0, 0);
            } else if (FileUtil.verifyHash(info.e, localFile)) {
                notifyListener(2000, 0, 0);
            } else {
                notifyListener(2202, 0, 0);
            }
        } catch (IOException ex) {
            HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // This runs on every path, including the early returns, so the connection is released
            // and the stream is closed.
            controller.disconnect();
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * written starts at the saved count, so a resumed download reports positions measured from the
     * start of the file.
     */
    private PreallocatedFileOutputStream createOutputStream(File file, final int contentLength, final String fileName) throws IOException {
        return new PreallocatedFileOutputStream(file, contentLength) {
            private long lastReport = 0;
            private int written = cache.getDownloadedBytes();

            @Override
            public void write(byte buffer[], int offset, int count) throws IOException {
                super.write(buffer, offset, count);
                written += count;
                // Beyond 209,715,200 bytes (200 MiB) the bytes are still written, but no progress
                // is saved or reported, not even the final report.
                if (written > 200 * 1024 * 1024) { //TODO no const
                    return;
                }
                long now = System.currentTimeMillis();
                // abs means a clock that moves back by more than a second still triggers a report.
                // Because lastReport starts at 0, the first write reports at once.
                long timeElapsed = Math.abs(now - lastReport);
                if (timeElapsed > 1000) { // TODO no const
                    lastReport = now;
                    reportProgress(written);
                }
                // The last chunk is reported even inside the one-second window. When both
                // conditions hold, the same count is reported twice.
                if (written == contentLength) {
                    reportProgress(written);
                }
            }

            private void reportProgress(int written) {
                // The count is saved before the listener is notified, so the stored count is never
                // behind what the listener has been told.
                cache.saveProgress(getContext(), written, fileName);
                notifyListener(2100, written, contentLength);
            }
        };
    }
}
