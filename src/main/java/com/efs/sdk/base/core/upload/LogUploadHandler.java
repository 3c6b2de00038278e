/*
 * Runs the upload loop on the shared handler thread, acting only while this process holds the
 * ProcessLock. A what 0 message scans the upload directory, takes up to batchSize files from the
 * end of the sorted list and parses them into records. Each record that passes FrequencyLimiter is
 * submitted as a SendTask under a fresh id. Each finished send posts a what 1 message through
 * postResult, which removes its id. Once no ids remain, the next scan starts at once or after a
 * delay, depending on how many nonzero results have been counted.
 */
package com.efs.sdk.base.core.upload;

import android.os.Handler;
import android.os.Message;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.FileFilter2;
import com.efs.sdk.base.core.cache.StaleFileChecker;
import com.efs.sdk.base.core.config.env.AppEnv;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.stat.StatLogSender;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.stat.WaRecordLog;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PathUtils;
import com.efs.sdk.base.core.util.async.ThreadHolder;
import com.efs.sdk.base.core.util.async.ThreadPool;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogUploadHandler extends Handler {
    /**
     * Upper bound on the number of files taken in one scan.
     */
    public int batchSize = 5;
    /**
     * Ids of the sends started in the current round. Only handleMessage adds and removes them, so
     * they change only on the looper thread.
     */
    private List<String> pendingIds = new ArrayList();
    /**
     * Counts results whose arg1 is nonzero, and is reset to 0 once it reaches 5.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private FileFilter2 filter;
    public LogSender defaultSender = new HttpLogSender();
    /**
     * Sender used for records of one particular sub name; all other records use defaultSender.
     */
    private LogSender sender = new StatLogSender();

    static final class InstanceHolder {
        private static final LogUploadHandler instance = new LogUploadHandler();
    }

    public static LogUploadHandler getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive while the lock isn't held are dropped, and no new round is
        // scheduled.
        if (((ProcessLock.InstanceHolder) null).getInstance().isLockHeld()) {
            int i = message.what;
            if (i != 0) {
                if (i == 1) {
                    Object obj = message.obj;
                    if (obj != null) {
                        pendingIds.remove(obj.toString());
                    }
                    // A nonzero arg1, such as the -1 posted when submission fails, increments
                    // retryCount. A zero leaves the counter unchanged and yields 0 here, so the
                    // next round starts at once.
                    int incrementAndGet = message.arg1 != 0 ? retryCount.incrementAndGet() : 0;
                    if (pendingIds.isEmpty()) {
                        // When the count reaches 5, it is reset and the next round waits for the
                        // send delay instead of starting immediately.
                        if (incrementAndGet < 5) {
                            sendEmptyMessage(0);
                            return;
                        }
                        retryCount.set(0);
                        sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                        Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                }
            } else {
                String channel = ((AppEnv) null).getInstance().getChannel();
                // For two channel values, the scan is skipped and tried again after the send
                // interval.
                if (StringResolver.resolve("").equalsIgnoreCase(channel) || StringResolver.resolve("").equalsIgnoreCase(channel)) {
                    Log.i(StringResolver.resolve(""), StringResolver.resolve("").concat(String.valueOf(channel)));
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                    return;
                }
                List<LogRecord> loadUnreadCacheRecords = Collections.emptyList();
                try {
                    CacheManager cacheManager = CacheManager.SingletonHolder.getInstance();
                    int batchSize = this.batchSize;
                    FileFilter2 filter = this.filter;
                    cacheManager.ensureReady();
                    cacheManager.ensureReady();
                    File uploadDir = PathUtils.getUploadDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
                    List<File> files;
                    if (!uploadDir.exists()) {
                        files = Collections.emptyList();
                    } else {
                        List allFiles = FileUtil.listFiles(uploadDir);
                        // The file count is reported as a stat only on the first scan.
                        if (cacheManager.firstScan) {
                            StatManager statManager = StatManager.StatManagerBuilder.getInstance();
                            int size = allFiles.size();
                            if (statManager.reporter != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                                AbsRecordLog log = new WaRecordLog(StringResolver.resolve(""), StringResolver.resolve(""), statManager.env.source);
                                log.put(StringResolver.resolve(""), size);
                                statManager.reporter.send(log);
                            }
                            cacheManager.firstScan = false;
                        }
                        Collections.sort(allFiles, cacheManager.fileComparator);
                        files = new ArrayList<>(batchSize);
                        // newest files come last after sorting, so take them from the end
                        for (int index = allFiles.size() - 1; index >= 0 && files.size() < batchSize; index--) {
                            File file = (File) allFiles.get(index);
                            // Files that no longer exist, or that the filter excludes, are skipped
                            // and don't count toward batchSize.
                            if (file.exists() && (filter == null || !filter.isExcluded(file))) {
                                files.add(file);
                            }
                        }
                    }
                    List<LogRecord> records = new ArrayList<>(batchSize);
                    for (File file : files) {
                        LogRecord record = cacheManager.parseRecord(file);
                        // Files that can't be parsed are logged and left out of the batch.
                        if (record == null) {
                            Log.w(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(file.getName()).toString());
                            continue;
                        }
                        records.add(record);
                    }
                    loadUnreadCacheRecords = records;
                } catch (Throwable ignored) {
                    // on any failure nothing is sent in this round
                }
                for (LogRecord next : loadUnreadCacheRecords) {
                    // Records of the one special sub name bypass the frequency limit. Other
                    // records that exceed a quota are skipped, and their files stay on disk.
                    if (!StringResolver.resolve("").equals(next.info.subName) && !FrequencyLimiter.getInstance().allow(next.info.subName, next.getSeq())) {
                        continue;
                    }
                    LogSender logSender = this.defaultSender;
                    if (StringResolver.resolve("").equals(next.info.subName)) {
                        logSender = this.sender;
                    }
                    String uuid = UUID.randomUUID().toString();
                    this.pendingIds.add(uuid);
                    // A null from submit means the task never started, so a failure result is
                    // posted at once to take the id back off pendingIds.
                    if (ThreadPool.submit(new SendTask(next, logSender, uuid)) == null) {
                        postResult(uuid, -1);
                    }
                }
                // When nothing is in flight, the next scan is scheduled here; otherwise the result
                // message for the last send starts it.
                if (this.pendingIds.size() <= 0) {
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                }
            }
        }
    }

    private LogUploadHandler() {
        super(ThreadHolder.thread.getLooper());
        // Filter used while scanning to exclude files.
        this.filter = new StaleFileChecker();
    }

    /**
     * Can be called from any thread; the bookkeeping itself runs on the handler thread when this
     * what 1 message is handled.
     */
    final void postResult(Object obj, int i) {
        Message obtain = Message.obtain();
        obtain.what = 1;
        obtain.obj = obj;
        obtain.arg1 = i;
        sendMessage(obtain);
    }
}
