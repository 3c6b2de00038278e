/*
 * Collects crash and usage statistics as key/value records, keeps them in memory and in record
 * files under the SDK data directory, and uploads them by HTTP POST, encrypting the body when it
 * can. The public schedule methods post numbered DelayedTask messages: 301 to 303 come back
 * through dispatchMessage, which either updates the timed record file itself (302) or queues the
 * file-locked jobs 351 to 354 that runTask runs. Every upload goes through encryptAndWrite or
 * writeEncryptedLog, and callers delete or rewrite their files based on the boolean result, so
 * unsent data is kept after a failed request. ReportRecord defines the line format: parseFields
 * reads it, and toText and buildRecordText write it, optionally with a device and app header.
 * Shared state is static and guarded by separate lock objects: reportLock for the timed record
 * file, pendingLock for in-memory event records, dumpLock for the pending crash-info file and
 * cacheLock for the session id.
 */
package com.uc.crashsdk.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.uc.crashsdk.CrashInfoStore;
import com.uc.crashsdk.CrashSdkInfo;
import com.uc.crashsdk.CrashSdkUtil;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ReportManager {
    /**
     * Held while task 302 and appendRecord read and rewrite the timed record file, and also handed
     * to runWithFileLock with task 351, so these read-modify-write cycles do not interleave.
     */
    private static final Object reportLock = new Object();
    /**
     * Extra parameters that are copied into each new outgoing record; names carry the prefix added
     * by addExtraParam, and access is guarded by synchronizing on the map itself.
     */
    private static final Map<String, String> extraParams = new HashMap<>();
    /**
     * Number of distinct names in extraParams; addExtraParam refuses any new name once this
     * reaches 20.
     */
    private static int extraParamCount = 0;
    /**
     * In-memory event records keyed by event id; recordEvent fills them, and flushPendingRecords
     * merges file records into them, uploads them and clears them once they are sent or saved.
     */
    private static final Map<String, ReportRecord> pendingRecords = new HashMap<>();
    /**
     * Guards pendingRecords in recordEvent and is handed to runWithFileLock with flush task 352.
     */
    private static final Object pendingLock = new Object();
    /**
     * Handed to runWithFileLock for tasks 353 and 354, which both read or rewrite the pending
     * crash-info file.
     */
    private static final Object dumpLock = new Object();
    /**
     * Maps event codes to field names; it is filled lazily on the first recordEvent call.
     */
    private static final SparseArray<String> codeNames = new SparseArray<>();
    /**
     * Set by the first type-0 pass of task 302, so the startup counts are taken once per process.
     */
    private static boolean started = false;
    /**
     * Set when a type-1 upload starts in task 351; while it is set a further type-1 run is
     * refused, and isBusy exposes it.
     */
    private static boolean busy = false;
    private static final Object cacheLock = new Object();
    /**
     * Cached session id that starts every upload URL; null or empty makes getSessionId reload it
     * from the tomb directory.
     */
    private static String sessionId = null;

    /**
     * Sizes under 524288 bytes (512 KiB) get a fixed text; larger sizes are rounded to the nearest
     * megabyte by adding half a megabyte, counted in KiB, before the final divide.
     */
    private static String formatMemorySize(long bytes) {
        if (bytes < 524288L) {
            return StringResolver.resolve("");
        }
        // For example, 1,600,000 bytes is 1562 KiB, plus 512 is 2074, and dividing by 1024 gives
        // 2, so 1.53 MB rounds up to 2; 3,000,000 bytes gives 3441 / 1024 = 3.
        long megabytes = (bytes / 1024L + 512L) / 1024L;
        return String.format(Locale.US, StringResolver.resolve(""), Long.valueOf(megabytes));
    }

    /**
     * Splits record text into lines and each line into a name and a value; a line is kept only
     * when it splits into exactly two parts, so one-character lines, lines without the separator
     * and lines with two or more separators are dropped, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseFields(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split(StringResolver.resolve(""))) {
            if (line.length() > 1) {
                String[] parts = line.split(StringResolver.resolve(""), 3);
                if (parts.length == 2) {
                    fields.put(parts[0], parts[1]);
                }
            }
        }
        return fields;
    }

    /**
     * Queues a type-2 upload check after 2 seconds through scheduleCheckTask, which needs stats
     * enabled, and a type-1 pass of task 302 after 70 seconds through scheduleTask, which runs
     * only in the main process.
     */
    public static void scheduleTimedReport() {
        scheduleCheckTask(2, 2000L);
        scheduleTask(1, 70_000L);
    }

    /**
     * Reports the flag that a type-1 run of task 351 sets when it starts.
     */
    public static boolean isBusy() {
        return busy;
    }

    /**
     * Queues a type-1 upload after 2 seconds; task 351 puts a record with the current crash types
     * in front of the stored ones.
     */
    public static void scheduleStartupCheck() {
        scheduleCheckTask(1, 2000L);
    }

    /**
     * Queues a type-3 upload with no delay; commit calls it.
     */
    public static void scheduleUpload() {
        scheduleCheckTask(3, 0L);
    }

    /**
     * Type 4 uploads only the stored records and adds no new record.
     */
    public static void scheduleSend() {
        scheduleCheckTask(4, 0L);
    }

    /**
     * Returns a new zero-length array on each call; encryptAndWrite copies it into the key slot at
     * offset 4.
     */
    static byte[] emptyBytes() {
        return new byte[]{};
    }

    /**
     * Dropping the cache makes the next getSessionId reload the id from the tomb directory.
     */
    public static void clearSessionId() {
        synchronized (cacheLock) {
            sessionId = null;
        }
    }

    /**
     * Runs a type-2 pass of task 302 at once, which adds to two counters and then applies the
     * eight-hour upload check.
     */
    public static void scheduleSessionStart() {
        scheduleTask(2, 0L);
    }

    /**
     * Type 3 adds no counts in task 302; it only applies the eight-hour upload check and rewrites
     * the file.
     */
    public static void scheduleSessionEnd() {
        scheduleTask(3, 0L);
    }

    /**
     * Updates the cache and writes the id plus a newline to the tomb directory path under
     * cacheLock; getSessionId reads the same path when the cache is empty.
     */
    static void setSessionId(String sessionId) {
        synchronized (cacheLock) {
            ReportManager.sessionId = sessionId;
            FileCodec.writeEncodedText(CrashStateManager.getTombDirPath(), sessionId + "\n");
        }
    }

    /**
     * Posts message 303 on queue 1, which dispatchMessage turns into scheduleCollect(false);
     * nothing is posted when stats are disabled.
     */
    public static void triggerReportCheck() {
        if (!CrashSdkUtil.isStatsEnabled()) {
            return;
        }
        TaskScheduler.post(1, new DelayedTask(303));
    }

    /**
     * Writes nothing directly: it runs task 353 through runWithFileLock with dumpLock and the
     * pending-file path and returns that call's result, or false when stats are disabled. The two
     * flags choose which extra counters writeCrashInfo increments.
     */
    public static boolean scheduleWrite(String messageBody, String messageSubject, boolean flushImmediately, boolean isHeartbeat) {
        if (!CrashSdkUtil.isStatsEnabled()) {
            return false;
        }
        return CrashStateManager.runWithFileLock(dumpLock, getPendingFilePath(), new DelayedTask(353, new Object[]{messageBody, messageSubject, flushImmediately, isHeartbeat}));
    }

    /**
     * Stores the latest value for an event code in the in-memory record for eventId; a new value
     * replaces the earlier one instead of adding to it, and nothing reaches disk until
     * flushPendingRecords runs.
     */
    public static void recordEvent(String eventId, int eventCode, int eventValue) {
        if (!CrashSdkUtil.isStatsEnabled()) {
            return;
        }
        synchronized (pendingLock) {
            ReportRecord pendingRecord = pendingRecords.get(eventId);
            // A new record takes a snapshot of the extra parameters, so later addExtraParam calls
            // do not reach records already created.
            if (pendingRecord == null) {
                pendingRecord = new ReportRecord(StringResolver.resolve(""), false, true);
                pendingRecords.put(eventId, pendingRecord);
                copyExtraParams(pendingRecord);
            }
            synchronized (codeNames) {
                // The table is built only on the first call, while holding codeNames; once it has
                // entries it is never rebuilt.
                if (codeNames.size() == 0) {
                    putCode(100, StringResolver.resolve(""));
                    putCode(102, StringResolver.resolve(""));
                    putCode(1, StringResolver.resolve(""));
                    putCode(2, StringResolver.resolve(""));
                    putCode(101, StringResolver.resolve(""));
                    putCode(3, StringResolver.resolve(""));
                    putCode(4, StringResolver.resolve(""));
                    putCode(7, StringResolver.resolve(""));
                    putCode(8, StringResolver.resolve(""));
                    putCode(27, StringResolver.resolve(""));
                    putCode(28, StringResolver.resolve(""));
                    putCode(9, StringResolver.resolve(""));
                    putCode(10, StringResolver.resolve(""));
                    putCode(29, StringResolver.resolve(""));
                    putCode(30, StringResolver.resolve(""));
                    putCode(31, StringResolver.resolve(""));
                    putCode(32, StringResolver.resolve(""));
                    putCode(11, StringResolver.resolve(""));
                    putCode(12, StringResolver.resolve(""));
                    putCode(40, StringResolver.resolve(""));
                    putCode(41, StringResolver.resolve(""));
                    putCode(42, StringResolver.resolve(""));
                    putCode(43, StringResolver.resolve(""));
                    putCode(13, StringResolver.resolve(""));
                    putCode(14, StringResolver.resolve(""));
                    putCode(15, StringResolver.resolve(""));
                    putCode(200, StringResolver.resolve(""));
                    putCode(16, StringResolver.resolve(""));
                    putCode(22, StringResolver.resolve(""));
                    putCode(23, StringResolver.resolve(""));
                    putCode(17, StringResolver.resolve(""));
                    putCode(18, StringResolver.resolve(""));
                    putCode(19, StringResolver.resolve(""));
                    putCode(20, StringResolver.resolve(""));
                    putCode(21, StringResolver.resolve(""));
                    putCode(24, StringResolver.resolve(""));
                    putCode(201, StringResolver.resolve(""));
                    putCode(25, StringResolver.resolve(""));
                    putCode(26, StringResolver.resolve(""));
                }
            }
            ReportRecord record = pendingRecord;
            String str = codeNames.get(eventCode);
            // An unknown code is logged and only the id entry is written, so the record still
            // exists but the value is dropped; code 5, for example, is not in the table.
            if (str == null) {
                CrashLogger.errorWithThrowable(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(eventCode).toString(), null);
            }
            record.putEntry(StringResolver.resolve(""), eventId);
            if (str != null) {
                record.putEntry(str, String.valueOf(eventValue));
            }
        }
    }

    public static void scheduleInit() {
        // A background-flagged process waits 700 seconds instead of 70 before the type-0 startup
        // pass of task 302.
        long scheduleIntervalMs = CrashStateManager.isBackgroundFlagged() ? 700_000L : 70_000L;
        scheduleTask(0, scheduleIntervalMs);
    }

    /**
     * Handles messages 301 to 303 posted by the schedule methods: 301 queues a locked upload, 302
     * updates the timed record file in place and 303 starts a collect.
     */
    static void dispatchMessage(int what, Object[] paramSet) {
        switch (what) {
            case 301:
                assert paramSet != null;
                scheduleRecord((Integer) paramSet[0], false);
                break;
            case 302:
                assert paramSet != null;
                synchronized (reportLock) {
                    int paramInt = (Integer) paramSet[0];
                    // Type 0 is the startup pass; the started flag lets only the first one per
                    // process through, while other types skip this guard.
                    if (paramInt == 0) {
                        if (started) {
                            return;
                        }
                        started = true;
                    }
                    // The body runs unless the process name matches one fixed name and flag
                    // 0x10000000 is also set; in that case the pass only logs.
                    if (!CrashInfoStore.processName.equals(StringResolver.resolve("")) || !CrashStateManager.hasFlag(0x10000000)) {
                        File recordFile = new File(getRecordFilePath());
                        String recordText = FileUtil2.readText(recordFile);
                        // This is a timed record, so parseRecord also reads the last upload time
                        // and the pid that last wrote the file.
                        ReportRecord record = new ReportRecord(StringResolver.resolve(""), true, true);
                        CrashLogger.infoWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(recordText).toString());
                        if (!FileUtil2.isEmpty(recordText)) {
                            record.parseRecord(recordText);
                        }
                        if (paramInt == 0) {
                            CrashLogger.infoWithTag(StringResolver.resolve(""), String.format(Locale.US, StringResolver.resolve(""), Integer.valueOf(record.pid)));
                            // A stored pid equal to this process's pid means the file was already
                            // rewritten by this process, so the startup pass ends without counting
                            // or uploading.
                            if (record.pid == android.os.Process.myPid()) {
                                return;
                            }
                        }
                        // Type 0 adds to two counters, type 1 to one and type 2 to two, while type
                        // 3 adds nothing and goes straight to the upload check; every increment
                        // goes through addCount and its 0 to 100 range.
                        if (paramInt == 0) {
                            record.addCount(StringResolver.resolve(""), 1L);
                            record.addCount(StringResolver.resolve(""), 1L);
                        } else if (paramInt == 1) {
                            record.addCount(StringResolver.resolve(""), 1L);
                        } else if (paramInt == 2) {
                            record.addCount(StringResolver.resolve(""), 1L);
                            record.addCount(StringResolver.resolve(""), 1L);
                        }
                        String clientId = CrashSdkInfo.getClientId();
                        long lastReportTime = record.lastReportTime;
                        boolean uploaded;
                        // A zero time means the file has never recorded an upload, so the counts
                        // are sent at once. Otherwise, a last upload 3 hours ago gives 10,800,000
                        // ms, which is under 28,800,000, so nothing is sent; after 9 hours the
                        // counts are sent.
                        if (lastReportTime != 0L) {
                            long elapsed = System.currentTimeMillis() - lastReportTime;
                            CrashLogger.infoWithTag(StringResolver.resolve(""), String.format(Locale.US, StringResolver.resolve(""), new Object[]{elapsed / 1000L, 28_800L}));
                            // Upload at most once every eight hours
                            if (elapsed < 28_800_000L) {
                                uploaded = false;
                            } else {
                                // Sends the record with the header and without the time and pid
                                // fields.
                                uploaded = encryptAndWrite(clientId, record.toText(true, true, false));
                            }
                        } else {
                            uploaded = encryptAndWrite(clientId, record.toText(true, true, false));
                        }
                        // After a successful upload the counts restart from an empty map, and the
                        // time and pid mark this upload; a failed upload keeps the counts for the
                        // next attempt.
                        if (uploaded) {
                            record.entries = new HashMap<>();
                            record.lastReportTime = System.currentTimeMillis();
                            record.pid = android.os.Process.myPid();
                        }
                        // The file is always rewritten with the current pid, whether or not
                        // anything was sent; later startup passes in this process rely on that for
                        // the pid check above.
                        String updatedText = record.toText(false, false, true);
                        CrashLogger.infoWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(updatedText).toString());
                        FileUtil2.writeText(recordFile, updatedText);
                    } else {
                        CrashLogger.infoWithTag(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                    break;
                }
            case 303:
                scheduleCollect(false);
                break;
            default:
                assert false;
                break;
        }
    }

    /**
     * Unless shouldSkip holds, queues two locked jobs in order: task 352 merges and uploads
     * in-memory event records with the dump file, then task 354 uploads the pending crash-info
     * file.
     */
    public static void scheduleCollect(boolean force) {
        if (shouldSkip(force, StringResolver.resolve(""))) {
            return;
        }
        String path = CrashSdkUtil.getDataDir() + StringResolver.resolve("");
        CrashStateManager.runWithFileLock(pendingLock, path, new DelayedTask(352, new Object[]{path}));
        String pendingPath = getPendingFilePath();
        CrashStateManager.runWithFileLock(dumpLock, pendingPath, new DelayedTask(354, new Object[]{pendingPath}));
    }

    /**
     * Uses the same type-1 path as message 301, but force lets the caller bypass shouldSkip.
     */
    public static void scheduleReport(boolean force) {
        scheduleRecord(1, force);
    }

    /**
     * Runs the jobs 351 to 354 that were queued through runWithFileLock; an unknown code returns
     * false.
     */
    static boolean runTask(int what, Object[] messageArgs) {
        switch (what) {
            case 351: {
                assert messageArgs != null;
                String path = (String) messageArgs[0];
                int type = (Integer) messageArgs[1];
                // Only type 1 uses the busy guard; other types can run again and again.
                if (type == 1) {
                    if (busy) {
                        return false;
                    }
                    busy = true;
                }
                if (!CrashSdkUtil.isUploadEnabled()) {
                    CrashLogger.infoWithTag(StringResolver.resolve(""), StringResolver.resolve(""));
                    return false;
                }
                File recordFile = new File(path);
                // Reads at most 100 stored lines as records; lines that fail parseRecord are
                // dropped.
                ArrayList<ReportRecord> entries = readRecords(recordFile, StringResolver.resolve(""), 100);
                // Every type except 4 adds a fresh record at index 0, so it is the one that gets
                // the header in buildRecordText.
                if (type != 4) {
                    ReportRecord nextEntry = new ReportRecord(StringResolver.resolve(""), false, false);
                    if (type == 1) {
                        nextEntry.putEntry(StringResolver.resolve(""), String.valueOf(CrashStateManager.getCrashType()));
                        nextEntry.putEntry(StringResolver.resolve(""), String.valueOf(CrashStateManager.getCrashTypeDetailed()));
                    } else if (type == 3) {
                        nextEntry.putEntry(StringResolver.resolve(""), StringResolver.resolve(""));
                        nextEntry.putEntry(StringResolver.resolve(""), StringResolver.resolve(""));
                    } else if (type == 2) {
                        nextEntry.putEntry(StringResolver.resolve(""), StringResolver.resolve(""));
                    }
                    nextEntry.putEntry(StringResolver.resolve(""), CrashSdkInfo.getStateInfo());
                    nextEntry.putEntry(StringResolver.resolve(""), CrashStateManager.checkMainProcess() ? StringResolver.resolve("") : StringResolver.resolve(""));
                    copyExtraParams(nextEntry);
                    entries.add(0, nextEntry);
                }
                // An empty list means there is nothing to send, and the file is left as it is.
                if (!entries.isEmpty()) {
                    StringBuilder text = buildRecordText(entries, true, false);
                    boolean uploaded = encryptAndWrite(CrashSdkInfo.getClientId(), text.toString());
                    // The file is deleted before the result is checked and rebuilt without a
                    // header only on failure, so a failed upload keeps both the stored lines and
                    // the new record, while a successful one leaves no file.
                    FileUtil2.delete(recordFile);
                    if (!uploaded) {
                        FileUtil2.writeText(recordFile, buildRecordText(entries, false, true).toString());
                    }
                }
                return true;
            }
            case 352:
                assert messageArgs != null;
                return flushPendingRecords((String) messageArgs[0]);
            case 353:
                assert messageArgs != null;
                return writeCrashInfo((String) messageArgs[0], (String) messageArgs[1], ((Boolean) messageArgs[2]), ((Boolean) messageArgs[3]));
            case 354: {
                assert messageArgs != null;
                String path = (String) messageArgs[0];
                File file = new File(path);
                // At most 30 lines are sent; the file is deleted only on success and otherwise
                // kept for the next collect.
                StringBuilder text = buildRecordText(readRecords(file, StringResolver.resolve(""), 30), true, false);
                boolean uploaded = encryptAndWrite(CrashSdkInfo.getClientId(), text.toString());
                if (uploaded) {
                    FileUtil2.delete(file);
                }
                return uploaded;
            }
            default:
                return false;
        }
    }

    /**
     * Posts contents to a URL that starts with the session id and returns true only when the
     * response contains a success marker. Empty contents count as success, so callers delete their
     * files. If encryption returns null or throws, the plain bytes are posted and the URL lacks
     * the encrypted suffix.
     */
    private static boolean encryptAndWrite(String logSessionId, String contents) {
        if (FileUtil2.isEmpty(contents)) {
            return true;
        } else {
            CrashLogger.infoWithTag(StringResolver.resolve(""),
                    new StringBuilder(StringResolver.resolve("")).append(contents).toString());
            byte[] data1 = contents.getBytes();
            boolean encrypted;
            byte[] data2 = data1;

            try {
                // The 16-byte key is filled in four slots starting at offsets 0, 4, 8 and 12, each
                // from a different class's emptyBytes method.
                byte[] key = new byte[16];
                CryptoHttpClient.copyBytesAt(key, 0, CryptoHttpClient.emptyBytes());
                CryptoHttpClient.copyBytesAt(key, 4, ReportManager.emptyBytes());
                CryptoHttpClient.copyBytesAt(key, 8, CrashInfoStore.emptyBytes());
                CryptoHttpClient.copyBytesAt(key, 12, CrashCheck.emptyBytes());
                byte[] cipherData = CryptoHttpClient.encryptAes(data1, key);
                if (cipherData != null) {
                    data2 = cipherData;
                    encrypted = true;
                } else {
                    encrypted = false;
                }
            } catch (Throwable error) {
                FileUtil2.logError(error);
                encrypted = false;
            }
            String id = logSessionId;
            // A null id is replaced by a fixed default before it goes into the hash and the URL.
            if (id == null) {
                id = StringResolver.resolve("");
            }

            String marker = StringResolver.resolve("");
            if (CrashSdkUtil.useAlternateServer()) {
                marker = StringResolver.resolve("");
            }

            String timestamp = String.valueOf(System.currentTimeMillis());
            // Hashes the marker, id, timestamp and a fixed suffix; the last 8 characters go into
            // the URL next to the same timestamp that was hashed here.
            String nameHash = FileUtil2.md5(marker + id + timestamp + StringResolver.resolve(""));
            String postUrl;
            if (nameHash == null) {
                postUrl = null;
            } else {
                // The URL is built from the session id, hash tail, timestamp, id and marker, in
                // that order, with separators between them.
                StringBuilder builder = new StringBuilder()
                        .append(ReportManager.getSessionId())
                        .append(StringResolver.resolve(""))
                        .append(nameHash.substring(nameHash.length() - 8, nameHash.length()))
                        .append(StringResolver.resolve(""))
                        .append(timestamp)
                        .append(StringResolver.resolve(""))
                        .append(id)
                        .append(StringResolver.resolve(""))
                        .append(marker);

                // The suffix is added only when the body to be sent is the ciphertext.
                if (encrypted) {
                    builder.append(StringResolver.resolve(""));
                }

                postUrl = builder.toString();

            }

            CrashLogger.infoWithTag(StringResolver.resolve(""),
                    new StringBuilder(StringResolver.resolve("")).append(postUrl).toString());
            if (postUrl == null) {
                return false;
            } else {
                // A null response counts as a failed upload.
                byte[] responseBytes = CryptoHttpClient.httpPost(postUrl, data2, true);
                if (responseBytes == null) {
                    return false;
                } else {
                    String responseText = new String(responseBytes);
                    CrashLogger.infoWithTag(StringResolver.resolve(""),
                            new StringBuilder(StringResolver.resolve("")).append(responseText).toString());
                    return responseText.contains(StringResolver.resolve(""));
                }
            }
        }
    }

    /**
     * Follows the same upload flow as encryptAndWrite, but keyed on the app id: one md5 over the
     * app id, session id, time and a fixed suffix gives both the AES key (its last 16 characters)
     * and the URL hash (its last 8). The base of the URL depends on useAlternateServer. Only
     * flushPendingRecords calls it, when useAppIdUpload is set.
     */
    private static boolean writeEncryptedLog(String logSessionId, String contents) {
        if (FileUtil2.isEmpty(contents)) {
            return true;
        } else {
            CrashLogger.infoWithTag(StringResolver.resolve(""),
                    new StringBuilder(StringResolver.resolve("")).append(contents).toString());
            byte[] predata = contents.getBytes();
            long timeMillis = System.currentTimeMillis();
            String hashSource = FileUtil2.md5(CrashSdkUtil.getAppId() + logSessionId + timeMillis + StringResolver.resolve(""));
            boolean encrypted = false;
            byte[] data = predata;

            try {
                // If encryption returns null or throws, the plain bytes are posted and the
                // encrypted suffix is left off.
                byte[] cipherData = CryptoHttpClient.encryptAes(predata, hashSource.substring(hashSource.length() - 16, hashSource.length()).getBytes());
                if (cipherData != null) {
                    data = cipherData;
                    encrypted = true;
                }
            } catch (Throwable error) {
                FileUtil2.logError(error);
            }

            String hash = hashSource.substring(hashSource.length() - 8, hashSource.length());
            StringBuilder builder = new StringBuilder();
            // The URL is built from the base, hash tail, time, session id and app id, with
            // separators between them.
            builder.append(StringResolver.resolve(CrashSdkUtil.useAlternateServer() ? "" : ""))
                    .append(StringResolver.resolve(""))
                    .append(hash)
                    .append(StringResolver.resolve(""))
                    .append(timeMillis)
                    .append(StringResolver.resolve(""))
                    .append(logSessionId)
                    .append(StringResolver.resolve(""))
                    .append(CrashSdkUtil.getAppId());
            if (encrypted) {
                builder.append(StringResolver.resolve(""));
            }
            String url = builder.toString();
            CrashLogger.infoWithTag(StringResolver.resolve(""),
                    new StringBuilder(StringResolver.resolve(""))
                            .append(url).toString());
            if (url == null) {
                return false;
            } else {
                byte[] response = CryptoHttpClient.httpPost(url, data, true);
                if (response == null) {
                    CrashLogger.infoWithTag(StringResolver.resolve(""), StringResolver.resolve(""));
                    return false;
                } else {
                    String responseStated = new String(response);
                    CrashLogger.infoWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(responseStated).toString());
                    return responseStated.contains(StringResolver.resolve(""));
                }
            }
        }
    }

    /**
     * Returns true only when native handling is enabled, force is false and the native layer
     * reports a crash in progress; it then logs msg as a warning, and callers return without
     * queuing work.
     */
    public static boolean shouldSkip(boolean force, String msg) {
        if (!CrashStateManager.nativeEnabled || force || !JNIBridge.nativeIsCrashing())
            return false;

        StringBuilder builder = new StringBuilder();
        builder.append(StringResolver.resolve(""));
        builder.append(msg);
        CrashLogger.warnWithTag(StringResolver.resolve(""), builder.toString());
        return true;

    }

    /**
     * Merges up to 30 records from the dump file into pendingRecords by their id entry, uploads
     * the whole map with the header on the first record, then deletes the file. On failure it
     * writes the map back and clears memory only if that write succeeds, so unsent data stays
     * either in memory or in the file, not both. It returns true in every case.
     */
    private static boolean flushPendingRecords(String dumpFilePath) {
        File dumpFile = new File(dumpFilePath);
        ArrayList<ReportRecord> records = ReportManager.readRecords(dumpFile, StringResolver.resolve(""), 30);

        for (ReportRecord record : records) {
            String key = record.getEntry(StringResolver.resolve(""));
            // Records without an id entry are dropped.
            if (!FileUtil2.isEmpty(key)) {
                ReportRecord existingRecord = pendingRecords.get(key);
                // A record already in memory takes in the file copy through mergeFrom; otherwise
                // the file record is stored as it is.
                if (existingRecord != null) {
                    existingRecord.mergeFrom(record);
                } else {
                    pendingRecords.put(key, record);
                }
            }
        }

        StringBuilder dumpText = buildRecordText(pendingRecords.values(), true, false);
        // useAppIdUpload selects the app-id URL scheme of writeEncryptedLog.
        boolean uploaded = CrashSdkUtil.useAppIdUpload()
                ? writeEncryptedLog(CrashSdkInfo.getClientId(), dumpText.toString())
                : encryptAndWrite(CrashSdkInfo.getClientId(), dumpText.toString());

        // 无论是否成功发送，都删除本地 dump 文件
        FileUtil2.delete(dumpFile);

        if (uploaded) {
            pendingRecords.clear();
        } else {
            StringBuilder recordText = buildRecordText(pendingRecords.values(), false, true);
            if (FileUtil2.writeText(dumpFile, recordText.toString())) {
                pendingRecords.clear();
            }
        }

        return true;
    }

    /**
     * Counts one occurrence of an exception in the pending file without uploading anything. It
     * reads up to 30 records and finds the first whose two text fields joined equal type plus
     * message, or appends a new record with those fields and the extra parameters. It then
     * increments the total and, for each flag, the Java or native counter, and rewrites the file
     * without a header. Returns whether the write succeeded.
     */
    private static boolean writeCrashInfo(String exceptionType, String exceptionMessage, boolean isJavaCrash, boolean hasNativeException) {
        String pendingFilePath = getPendingFilePath();
        File pendingFile = new File(pendingFilePath);
        ArrayList<ReportRecord> records = readRecords(pendingFile, StringResolver.resolve(""), 30);
        String dedupeKey = exceptionType + exceptionMessage;
        Iterator<ReportRecord> recordIterator = records.iterator();

        ReportRecord targetRecord;
        // The loop leaves targetRecord null when no record matches.
        do {
            if (!recordIterator.hasNext()) {
                targetRecord = null;
                break;
            }

            ReportRecord record = recordIterator.next();
            String recordKey = record.getEntryOrEmpty(StringResolver.resolve("")) + record.getEntryOrEmpty(StringResolver.resolve(""));
            if (dedupeKey.equals(recordKey)) {
                targetRecord = record;
                break;
            }
        } while (true);

        if (targetRecord == null) {
            targetRecord = new ReportRecord(StringResolver.resolve(""), false, true);
            targetRecord.putEntry(StringResolver.resolve(""), exceptionType);
            targetRecord.putEntry(StringResolver.resolve(""), exceptionMessage);
            copyExtraParams(targetRecord);
            records.add(targetRecord);
        }
        targetRecord.addCount(StringResolver.resolve(""), 1L);
        if (isJavaCrash) {
            targetRecord.addCount(StringResolver.resolve(""), 1L);
        }
        if (hasNativeException) {
            targetRecord.addCount(StringResolver.resolve(""), 1L);
        }

        StringBuilder recordText = buildRecordText(records, false, false);
        return FileUtil2.writeText(pendingFile, recordText.toString());
    }

    /**
     * Posts message 301 with the type on queue 1 after delayMs; nothing is posted when stats are
     * disabled.
     */
    private static void scheduleCheckTask(int type, long delayMs) {
        if (!CrashSdkUtil.isStatsEnabled()) {
            return;
        } else {
            TaskScheduler.postDelayed(1, new DelayedTask(301, new Object[]{type}), delayMs);
        }
    }

    /**
     * Posts message 302 with the type on queue 0 after delayMs, only from the main process.
     */
    private static void scheduleTask(int type, long delayMs) {
        if (!CrashStateManager.checkMainProcess()) {
            return;
        } else {
            TaskScheduler.postDelayed(0, new DelayedTask(302, new Object[]{type}), delayMs);
        }
    }

    /**
     * Unless shouldSkip holds, queues task 351 with the record path and type, using reportLock.
     */
    private static void scheduleRecord(int type, boolean force) {
        if (shouldSkip(force, StringResolver.resolve(""))) {
            return;
        } else {
            String innnerPath = CrashSdkUtil.getDataDir() + StringResolver.resolve("");
            CrashStateManager.runWithFileLock(reportLock, innnerPath, new DelayedTask(351, new Object[]{innnerPath, type}));
        }
    }

    /**
     * Cleans the key and value by pattern replacement and adds a prefix to the name. At most 20
     * distinct names are kept, but replacing a stored name always works: with 20 stored, a new
     * name returns false, while a stored one is overwritten and returns true. Any exception, such
     * as a NullPointerException from a null key, is logged and returns false.
     */
    public static boolean addExtraParam(String key, String value) {
        try {
            String name = key.replaceAll(StringResolver.resolve(""), StringResolver.resolve(""));
            name = StringResolver.resolve("") + name;
            String cleanValue;
            // A null or empty value is stored as an empty string.
            if (FileUtil2.isEmpty(value)) {
                cleanValue = "";
            } else {
                cleanValue = value.replaceAll(StringResolver.resolve(""), StringResolver.resolve(""));
            }

            synchronized (ReportManager.extraParams) {
                if (ReportManager.extraParams.get(name) == null) {
                    if (extraParamCount >= 20) {
                        return false;
                    }

                    ++extraParamCount;
                }

                ReportManager.extraParams.put(name, cleanValue);
            }

            return true;
        } catch (Throwable error) {
            FileUtil2.logError(error);
            return false;
        }
    }

    /**
     * Takes the lines readLines returns with a limit of 2 from a fixed file and parses the first
     * one containing a marker, after removing a pattern; toText writes the result as the memory
     * size. No matching line or an unparsable number gives 0, which formatMemorySize turns into
     * its small-size text.
     */
    private static long readLastLong() {
        for (String line : FileUtil2.readLines(new File(StringResolver.resolve("")), 2)) {
            if (!line.contains(StringResolver.resolve(""))) {
                continue;
            }
            try {
                return Long.parseLong(line.replaceAll(StringResolver.resolve(""), ""));
            } catch (NumberFormatException error) {
                FileUtil2.logError(error);
            }
            // A parse failure ends the search instead of trying the next line.
            break;
        }
        return 0L;
    }

    /**
     * Returns the cached id, loading it under cacheLock when it is empty; the tomb-directory file
     * is read with a fallback chosen by useAlternateServer, and whatever comes back is cached,
     * even the fallback.
     */
    private static String getSessionId() {
        String cached = sessionId;
        if (FileUtil2.isEmpty(cached)) {
            synchronized (cacheLock) {
                String defaultValue = StringResolver.resolve("");
                String fallback = CrashSdkUtil.useAlternateServer() ? StringResolver.resolve("") : defaultValue;
                cached = FileUtil2.readFileOrDefault(CrashStateManager.getTombDirPath(), fallback, true);
                ReportManager.sessionId = cached;
            }
        }
        return cached;
    }

    private static String getRecordFilePath() {
        return CrashSdkUtil.getDataDir() + StringResolver.resolve("");
    }

    private static String getPendingFilePath() {
        return CrashSdkUtil.getDataDir() + StringResolver.resolve("");
    }

    /**
     * Under reportLock, adds one to the given counter and to a shared total in the timed record
     * file. Writing without the current pid keeps the stored time and pid, so the eight-hour and
     * pid checks of task 302 are unaffected.
     */
    static void appendRecord(String key) {
        synchronized (reportLock) {
            File recordFile = new File(getRecordFilePath());
            ReportRecord record = new ReportRecord(StringResolver.resolve(""), true, true);
            String text = FileUtil2.readText(recordFile);
            CrashLogger.infoWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(text).toString());
            if (!FileUtil2.isEmpty(text)) {
                record.parseRecord(text);
            }

            record.addCount(key, 1L);
            record.addCount(StringResolver.resolve(""), 1L);
            text = record.toText(false, false, false);
            CrashLogger.infoWithTag(StringResolver.resolve(""), new StringBuilder(StringResolver.resolve("")).append(text).toString());
            FileUtil2.writeText(recordFile, text);
        }
    }

    /**
     * Joins records into one body; when withHeader is set only the first record gets the header,
     * and every record leaves out its time and pid fields. withPid is passed on as the flag for
     * writing the current pid.
     */
    private static StringBuilder buildRecordText(Iterable<ReportRecord> records, boolean withHeader, boolean withPid) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;

        for (ReportRecord record : records) {
            if (first) {
                builder.append(record.toText(withHeader, withHeader, withPid));
                first = false;
            } else {
                builder.append(record.toText(false, withHeader, withPid));
            }
        }
        return builder;
    }

    /**
     * Each line becomes its own record with the given key; lines that fail parseRecord, being
     * empty or carrying another key, are skipped. The records returned are not timed and not
     * mergeable.
     */
    private static ArrayList<ReportRecord> readRecords(File file, String key, int maxLines) {
        ArrayList<String> lines = FileUtil2.readLines(file, maxLines);
        ArrayList<ReportRecord> records = new ArrayList<>();
        for (String line : lines) {
            ReportRecord record = new ReportRecord(key, false, false);
            if (record.parseRecord(line)) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Writes the name, the separator, the value and a terminator; parseFields reverses this.
     */
    private static void appendField(StringBuilder builder, String name, String value) {
        builder.append(name);
        builder.append(StringResolver.resolve(""));
        builder.append(value);
        builder.append(StringResolver.resolve(""));
    }

    private static void appendLongField(StringBuilder builder, String name, long value) {
        appendField(builder, name, String.valueOf(value));
    }

    /**
     * Follows HashMap iteration order, so the order of fields in the output is not fixed.
     */
    private static void appendFields(StringBuilder builder, Map<String, String> fields) {
        for (String name : fields.keySet()) {
            appendField(builder, name, fields.get(name));
        }
    }

    private static void putCode(int code, String name) {
        codeNames.put(code, name);
    }

    /**
     * Copies the current parameters under the map's lock; later changes do not reach this record.
     */
    private static void copyExtraParams(ReportRecord record) {
        synchronized (ReportManager.extraParams) {
            for (String name : ReportManager.extraParams.keySet()) {
                record.putEntry(name, ReportManager.extraParams.get(name));
            }
        }
    }

    /**
     * Holds one stats line: a key naming the kind of record, a map of text entries and, for timed
     * records, a last upload time and pid kept outside the map.
     */
    private static final class ReportRecord {
        /**
         * When set, the time and pid fields are parsed and written separately from entries.
         */
        private boolean timed = false;
        /**
         * Only a record with this flag set accepts mergeFrom.
         */
        private boolean mergeable = false;
        private String key;
        Map<String, String> entries;
        long lastReportTime;
        int pid;

        ReportRecord(String key, boolean timed, boolean mergeable) {
            this.lastReportTime = 0L;
            this.pid = 0;
            this.entries = new HashMap<>();
            this.key = key;
            this.timed = timed;
            this.mergeable = mergeable;
        }

        private long readLong(String name) {
            return FileUtil2.parseLong(this.getEntry(name), true);
        }

        final void putEntry(String name, String value) {
            this.entries.put(name, value);
        }

        final String getEntryOrEmpty(String name) {
            String value = this.getEntry(name);
            return value == null ? "" : value;
        }

        /**
         * Replaces this record's state with the parsed line only when the line's key field matches
         * the key set at construction, where a null key accepts any; on a mismatch nothing changes
         * and false is returned. Timed records pull the time and pid fields out of the entries,
         * while untimed records keep those names as ordinary entries.
         */
        final boolean parseRecord(String text) {
            if (FileUtil2.isEmpty(text)) {
                return false;
            }
            String recordKey = null;
            Map<String, String> parsed = new HashMap<>();
            Map<String, String> fields = ReportManager.parseFields(text);
            long reportTime = 0L;
            int recordPid = 0;
            for (String name : fields.keySet()) {
                String value = fields.get(name);
                if (name.equals(StringResolver.resolve(""))) {
                    recordKey = value;
                    continue;
                }
                if (this.timed && name.equals(StringResolver.resolve(""))) {
                    reportTime = FileUtil2.parseLong(value, true);
                    continue;
                }
                if (this.timed && name.equals(StringResolver.resolve(""))) {
                    recordPid = (int) FileUtil2.parseLong(value, true);
                    continue;
                }
                parsed.put(name, value);
            }
            String currentKey = this.key;
            if (currentKey != null && !currentKey.equals(recordKey)) {
                return false;
            }
            this.lastReportTime = reportTime;
            this.pid = recordPid;
            this.key = recordKey;
            this.entries = parsed;
            return true;
        }

        /**
         * Adds delta to the stored number and stores the sum when it lies between 0 and 100; a
         * negative sum stores 0 and a sum above 100 stores delta alone. For example, 99 plus 1
         * stores 100, 100 plus 1 makes 101 and stores 1, and 5 with delta -10 stores 0.
         */
        final void addCount(String name, long delta) {
            long sum = this.readLong(name) + delta;
            if (sum <= 100L) {
                if (sum < 0L) {
                    delta = 0L;
                } else {
                    delta = sum;
                }
            }

            this.putEntry(name, String.valueOf(delta));
        }

        /**
         * Entries whose names have the prefix are copied over; a count that readLong reads as
         * nonzero and below 100 is added through addCount, a nonzero count of 100 or more is
         * skipped, and an entry read as zero is copied as text.
         */
        final boolean mergeFrom(ReportRecord other) {
            if (!this.mergeable) {
                CrashLogger.errorWithThrowable(StringResolver.resolve(""), String.format(Locale.US, StringResolver.resolve(""), this.key), null);
                return false;
            } else {
                for (String name : other.entries.keySet()) {
                    if (name.startsWith(StringResolver.resolve(""))) {
                        this.putEntry(name, other.getEntry(name));
                        continue;
                    }
                    long count = other.readLong(name);
                    if (count != 0L) {
                        if (count < 100L) {
                            this.addCount(name, count);
                        }
                        continue;
                    }
                    this.putEntry(name, other.getEntry(name));
                }

                return true;
            }
        }

        final String getEntry(String name) {
            return this.entries.get(name);
        }

        /**
         * Returns null when the key is null. withHeader adds the device and app header on its own
         * line, skipTiming drops the time and pid fields, and withCurrentPid writes this process's
         * pid in place of the stored one. Each record ends with a newline.
         */
        final String toText(boolean withHeader, boolean skipTiming, boolean withCurrentPid) {
            if (this.key == null) {
                return null;
            }
            StringBuilder builder = new StringBuilder();
            if (withHeader) {
                ReportManager.appendField(builder, StringResolver.resolve(""), StringResolver.resolve(""));
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkUtil.getAppId());
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashInfoStore.packageName);
                ReportManager.appendField(builder, StringResolver.resolve(""), Build.VERSION.RELEASE);
                ReportManager.appendField(builder, StringResolver.resolve(""), Build.BRAND);
                ReportManager.appendField(builder, StringResolver.resolve(""), Build.MODEL);
                ReportManager.appendLongField(builder, StringResolver.resolve(""), Build.VERSION.SDK_INT);
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkInfo.getDeviceInfo());
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkInfo.getSystemInfo());
                // The value from readLastLong is written both raw and formatted.
                long memory = ReportManager.readLastLong();
                ReportManager.appendLongField(builder, StringResolver.resolve(""), memory);
                ReportManager.appendField(builder, StringResolver.resolve(""), ReportManager.formatMemorySize(memory));
                ReportManager.appendField(builder, StringResolver.resolve(""), StringResolver.resolve(""));
                ReportManager.appendField(builder, StringResolver.resolve(""), StringResolver.resolve(""));
                ReportManager.appendField(builder, StringResolver.resolve(""), StringResolver.resolve(""));
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashInfoStore.getVersionName());
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkUtil.getSubVersion());
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkUtil.getBuildVersion());
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkUtil.getBuildSeq());
                ReportManager.appendField(builder, StringResolver.resolve(""), StringResolver.resolve(CrashStateManager.shouldSkipReport() ? "" : ""));
                ReportManager.appendField(builder, StringResolver.resolve(""), StringResolver.resolve(""));
                ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkInfo.getClientId());
                // The client id is used when no user id is set.
                String userId = CrashSdkUtil.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    ReportManager.appendField(builder, StringResolver.resolve(""), CrashSdkInfo.getClientId());
                } else {
                    ReportManager.appendField(builder, StringResolver.resolve(""), userId);
                }

                String extraInfo = CrashSdkUtil.getExtraInfo();
                if (!TextUtils.isEmpty(extraInfo)) {
                    ReportManager.appendField(builder, StringResolver.resolve(""), extraInfo);
                }

                builder.append("\n");
            }

            ReportManager.appendField(builder, StringResolver.resolve(""), this.key);
            ReportManager.appendFields(builder, this.entries);

            if (this.timed && !skipTiming) {
                // A zero time is left out, so parsing gives zero and task 302 treats the file as
                // never uploaded.
                if (this.lastReportTime != 0L) {
                    ReportManager.appendField(builder, StringResolver.resolve(""), String.valueOf(this.lastReportTime));
                }

                if (withCurrentPid) {
                    ReportManager.appendField(builder, StringResolver.resolve(""), String.format(Locale.US, StringResolver.resolve(""), Integer.valueOf(android.os.Process.myPid())));
                } else if (this.pid != 0) {
                    ReportManager.appendField(builder, StringResolver.resolve(""), String.format(Locale.US, StringResolver.resolve(""), Integer.valueOf(this.pid)));
                }
            }

            return builder.append("\n").toString();
        }
    }

    // ---- members the stats-file manager calls ----

    private static volatile boolean prepared;

    public static boolean isPrepared() {
        return prepared;
    }

    /**
     * Sets prepared and schedules the startup pass of task 302.
     */
    public static void prepare(boolean forMainProcess) {
        prepared = true;
        scheduleInit();
    }

    /**
     * Schedules the type-3 upload through scheduleUpload.
     */
    public static void commit(boolean forMainProcess) {
        scheduleUpload();
    }
}
