/*
 * Keeps per-code event counts in a stats file, and later hands those counts on and clears them.
 * Counting, reporting, merging and deleting all go through dispatch, which passes a DelayedTask
 * carrying a task id and arguments to CrashStateManager.runWithFileLock under one shared lock
 * object. handleTask then maps each id to the private worker that reads, edits and rewrites the
 * file. The file starts with a header holding the SDK version between two resolved tags, followed
 * by one line per message key with a separator and a decimal count. Codes map to message keys
 * through a lazily filled SparseArray, and a flag guarded by stateLock makes reportStartup record
 * its startup counts at most once.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.uc.crashsdk.report.CrashLogger;
import com.uc.crashsdk.report.DelayedTask;
import com.uc.crashsdk.report.FileUtil2;
import com.uc.crashsdk.report.ReportManager;
import com.uc.crashsdk.report.TaskScheduler;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashFileManager {
    /**
     * Delay passed to TaskScheduler.postDelayed by scheduleReport before the SCHEDULE task fires.
     */
    private static final int CHECK_MESSAGE_DELAY_TIME = 3000;

    /**
     * Guards the reported flag so that concurrent reportStartup calls cannot both record the
     * startup counts.
     */
    private static final Object stateLock = new Object();
    /**
     * Set only after reportStartup has dispatched its counts. It is not set when
     * ReportManager.shouldSkip returns true, so a later call can still record them.
     */
    private static boolean reported = false;

    /**
     * Shorthand that adds one occurrence of the code through the dispatched RECORD_CRASH_COUNT
     * task.
     */
    static void reportCode(int code) {
        reportCount(code, 1);
    }

    /**
     * Worker for RECORD_CRASH_COUNT. It reads the stats file, adds count to the code's stored
     * value and rewrites the whole file. For example, a stored 3 plus a count of 2 leaves 5 on
     * that line. It returns false for an unregistered code or when any step throws, and otherwise
     * returns the result of writeFile.
     */
    private static boolean recordCount(int code, int count) {
        try {
            // A failure here is only logged; the later file steps still run and fail on their own
            // if the directory is missing.
            CrashStateManager.ensureCrashDirExists();
        } catch (Throwable tr) {
            FileUtil2.logException(tr);
        }

        try {
            // Codes missing from the messages table have no line key, so nothing is written for
            // them.
            String message = getMessage(code);
            if (message == null) {
                String errorMessage = StringResolver.resolve("") + code;
                CrashLogger.errorWithThrowable(
                        StringResolver.resolve(""), errorMessage, null);
                return false;
            }

            // The file is created when absent so that the read and write below work on an existing
            // path.
            File f = new File(CrashStateManager.getStatsFilePath());
            try {
                if (!f.exists()) f.createNewFile();
            } catch (Throwable tr) {
                FileUtil2.logException(tr);
            }

            StringBuffer data = readFile(f);

            // An empty or unreadable file gets a fresh header carrying the current SDK version,
            // which parseHeader later needs before any counts can be reported.
            if (FileUtil2.isEmptyBuffer(data)) {
                if (data == null) {
                    data = new StringBuffer();
                }
                data.append(StringResolver.resolve(""));
                data.append(CrashSdkInfo.getSdkVersion());
                data.append(StringResolver.resolve(""));
            }

            // getCount yields 0 when the key is absent or its number is malformed, so the first
            // record of a code simply stores count.
            int oldCount = getCount(data, message);
            int newCount = oldCount + count;
            putCount(data, message, newCount);

            // The in-memory buffer replaces the entire file content.
            return writeFile(f, data);
        } catch (Throwable tr) {
            FileUtil2.logException(tr);
        }
        return false;
    }

    /**
     * Queues a FLUSH_CRASH_FILE task for an existing file. It returns false without dispatching
     * for an empty name or a missing file.
     */
    private static boolean sendFile(String fileName) {
        if (FileUtil2.isEmptyString(fileName)) {
            return false;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }

        // The file name is both the lock name given to dispatch and the task's only argument.
        return dispatch(fileName, new DelayedTask(FLUSH_CRASH_FILE, new Object[] {fileName}));
    }

    /**
     * Worker for FLUSH_CRASH_FILE. It hands every positive count to CrashCallbacks and zeroes
     * those counts in the file. It returns true only when at least one count was handed on.
     */
    private static boolean reportAndClear(String fileName) {
        assert (fileName != null);

        File file = new File(fileName);
        StringBuffer data = readFile(file);
        if (FileUtil2.isEmptyBuffer(data)) {
            return false;
        }

        boolean sendAtLeastOnce = false;

        // Without a readable version in the header, the counts cannot be attributed, so the file
        // is left untouched.
        String crashSdkVersion = parseHeader(data);
        if (crashSdkVersion == null || crashSdkVersion.length() <= 0) {
            String errorMessage = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMessage, null);
            return false;
        }

        // Iterating over a clone keeps the messages lock free while callbacks and file work run.
        // SparseArray keys come out in ascending order, so codes are notified from lowest to
        // highest.
        SparseArray<String> messages = copyMessages();
        StringBuffer buffer = null;
        // The debug summary is built only when debug logging is on, and buffer stays null
        // otherwise.
        boolean showMessages = CrashSdkUtil.isDebugLogEnabled();
        if (showMessages) {
            buffer = new StringBuffer();
            buffer.append(StringResolver.resolve(""));
            buffer.append(crashSdkVersion + "\n");
        }

        try {
            for (int i = 0; i < messages.size(); ++i) {
                int code = messages.keyAt(i);
                String message = messages.get(code);

                int count = getCount(data, message);
                if (count <= 0) {
                    continue;
                }

                if (showMessages) {
                    buffer.append(StringResolver.resolve(""));
                    buffer.append(message);
                    buffer.append(StringResolver.resolve(""));
                    buffer.append(code);
                    buffer.append(StringResolver.resolve(""));
                    buffer.append(count);
                    buffer.append("\n");
                }

                // Notifying before the count is zeroed means that a callback which throws leaves
                // that code's count in place for a later attempt.
                CrashCallbacks.notifyCrashStats(crashSdkVersion, code, count);

                // Only the in-memory buffer changes here; the file is rewritten once, in the
                // finally block.
                putCount(data, message, 0); // Clear old data, write file at last.
                sendAtLeastOnce = true;
            }

            if (showMessages) {
                CrashLogger.logDebug(buffer.toString());
            }

            // After the per-code notifications, one extra notification with code 1000000 and a
            // count of 0 follows, but only when something was sent.
            if (sendAtLeastOnce) {
                CrashCallbacks.notifyCrashStats(crashSdkVersion, 1000000, 0);
            }
        } finally {
            // Runs even if a callback throws, so the counts already handed on are persisted as
            // zero and not sent twice. When nothing was sent, the file is not rewritten.
            if (sendAtLeastOnce) {
                writeFile(file, data);
            }
        }

        return sendAtLeastOnce;
    }

    /**
     * Queues a DELETE_CRASH_FILE task for an existing, non-empty path, and returns false otherwise
     * without dispatching.
     */
    private static boolean deleteFile(String fileName) {
        if (FileUtil2.isEmptyString(fileName)) {
            return false;
        }

        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }

        return dispatch(fileName, new DelayedTask(DELETE_CRASH_FILE, new Object[] {fileName}));
    }

    /**
     * Maps each count code to the key that identifies its line in a stats file. It is filled once
     * by initMessages and read only under its own lock.
     */
    private static final SparseArray<String> messages = new SparseArray<String>();

    /**
     * Fills the table on first use. The size check under the lock makes repeated or concurrent
     * calls add nothing further.
     */
    private static void initMessages() {
        synchronized (messages) {
            if (messages.size() != 0) {
                return;
            }
            messages.put(100, StringResolver.resolve(""));
            messages.put(102, StringResolver.resolve(""));
            messages.put(1, StringResolver.resolve(""));
            messages.put(2, StringResolver.resolve(""));
            messages.put(101, StringResolver.resolve(""));
            messages.put(3, StringResolver.resolve(""));
            messages.put(4, StringResolver.resolve(""));
            messages.put(7, StringResolver.resolve(""));
            messages.put(8, StringResolver.resolve(""));
            messages.put(27, StringResolver.resolve(""));
            messages.put(28, StringResolver.resolve(""));
            messages.put(9, StringResolver.resolve(""));
            messages.put(10, StringResolver.resolve(""));
            messages.put(29, StringResolver.resolve(""));
            messages.put(30, StringResolver.resolve(""));
            messages.put(31, StringResolver.resolve(""));
            messages.put(32, StringResolver.resolve(""));
            messages.put(11, StringResolver.resolve(""));
            messages.put(12, StringResolver.resolve(""));
            messages.put(40, StringResolver.resolve(""));
            messages.put(41, StringResolver.resolve(""));
            messages.put(42, StringResolver.resolve(""));
            messages.put(43, StringResolver.resolve(""));
            messages.put(13, StringResolver.resolve(""));
            messages.put(14, StringResolver.resolve(""));
            messages.put(15, StringResolver.resolve(""));
            messages.put(200, StringResolver.resolve(""));
            messages.put(16, StringResolver.resolve(""));
            messages.put(22, StringResolver.resolve(""));
            messages.put(23, StringResolver.resolve(""));
            messages.put(17, StringResolver.resolve(""));
            messages.put(18, StringResolver.resolve(""));
            messages.put(19, StringResolver.resolve(""));
            messages.put(20, StringResolver.resolve(""));
            messages.put(21, StringResolver.resolve(""));
            messages.put(24, StringResolver.resolve(""));
            messages.put(201, StringResolver.resolve(""));
            messages.put(25, StringResolver.resolve(""));
            messages.put(26, StringResolver.resolve(""));
        }
    }

    /**
     * Records count occurrences of code by dispatching RECORD_CRASH_COUNT on the current stats
     * file. A count of 0 is rejected with a warning, while other values, including negative ones,
     * are passed through to be added.
     */
    static void reportCount(int code, int count) {
        if (count == 0) {
            CrashLogger.logWarning(StringResolver.resolve("") + code
                    + StringResolver.resolve(""));
            return;
        }

        dispatch(CrashStateManager.getStatsFilePath(),
                new DelayedTask(RECORD_CRASH_COUNT, new Object[] {code, count}));
    }

    /**
     * Returns the line key for code, or null for a code not in the table.
     */
    private static String getMessage(int code) {
        initMessages();
        synchronized (messages) {
            return messages.get(code);
        }
    }

    /**
     * Snapshot of the table, so that callers can iterate over it without holding the lock.
     */
    private static SparseArray<String> copyMessages() {
        initMessages();
        synchronized (messages) {
            return messages.clone();
        }
    }

    /**
     * Returns null when the file is missing or no buffer could be allocated. Otherwise it returns
     * a buffer that may be empty if the read failed. The result holds at most one buffer's worth
     * of characters from a single read call.
     */
    private static StringBuffer readFile(File f) {
        if (!f.exists()) {
            return null;
        }
        StringBuffer sb = null;
        FileReader inputER = null;

        char fileContentBuffer[] = allocBuffer();
        if (fileContentBuffer == null) {
            String errorMessage = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMessage, null);
            return sb;
        }
        sb = new StringBuffer();

        try {
            inputER = new FileReader(f);
            // Only this one read call's characters are kept. A return value of -1 for an empty
            // file leaves the buffer empty.
            int readChars = inputER.read(fileContentBuffer);
            if (readChars > 0) {
                sb.append(fileContentBuffer, 0, readChars);
            }
        } catch (Exception logEx) {
            FileUtil2.logException(logEx);
        } finally {
            FileUtil2.closeQuietly(inputER);
        }
        return sb;
    }

    /**
     * Entry point for a stats flush. It does nothing when stats are disabled or the process is
     * ignored, and it prepares ReportManager on first use.
     */
    static void flushReports(boolean forMainProcess) {
        if (!CrashSdkUtil.isStatsEnabled()) {
            return;
        }
        if (CrashStateManager.isIgnoredProcess()) {
            return;
        }

        CrashSdkInfo.prepareInfo();
        if (!ReportManager.isPrepared()) {
            ReportManager.prepare(forMainProcess);
        }

        // Startup counts are dispatched before the current stats file is processed, and commit
        // comes after both.
        if (CrashStateManager.canReportStats()) {
            reportStartup(forMainProcess);
            reportFile(CrashStateManager.getStatsFilePath(), forMainProcess);
            ReportManager.commit(forMainProcess);
        }
    }

    /**
     * Extracts the SDK version that lies between the resolved start tag and the first end tag
     * after it. It returns null, with an error logged, when either tag is missing or the version
     * between them is empty.
     */
    private static String parseHeader(StringBuffer data) {
        if (data == null) {
            return null;
        }

        String startTag = StringResolver.resolve("");
        int beginIndex = data.indexOf(startTag);
        if (beginIndex < 0) {
            String errorMessage = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMessage, null);
            return null;
        }

        String endTag = StringResolver.resolve("");
        // The end tag is searched for only after the start position, so an end-tag match earlier
        // in the file is ignored.
        int endIndex = data.indexOf(endTag, beginIndex + 1);
        if (endIndex < 0) {
            String errorMessage = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMessage, null);
            return null;
        }

        String version = data.substring(beginIndex + 1, endIndex);
        if (version.length() <= 0) {
            String errorMessage = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMessage, null);
            return null;
        }

        return version;
    }

    /**
     * Worker for PROCESS_CRASH_FILE. It records each positive count with ReportManager, zeroes it
     * in this file, and then queues the collected counts to be added to the file named by the
     * prefix taken from fileName.
     */
    private static boolean reportAndClearFile(String fileName) {
        File file = new File(fileName);
        StringBuffer data = readFile(file);
        if (FileUtil2.isEmptyBuffer(data)) {
            return false;
        }

        String crashSdkVersion = parseHeader(data);
        if (crashSdkVersion == null || crashSdkVersion.length() <= 0) {
            String errorMessage = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMessage, null);
            return false;
        }

        SparseArray<String> messages = copyMessages();
        boolean sendAtLeastOnce = false;
        // Collects the counts that were handed on, keyed by message, for the follow-up
        // PROCESS_OLD_CRASH_FILE task.
        HashMap<String, Integer> countMap = new HashMap<String, Integer>();
        StringBuffer buffer = null;
        boolean showMessages = CrashSdkUtil.isDebugLogEnabled();
        if (showMessages) {
            buffer = new StringBuffer();
            buffer.append(StringResolver.resolve(""));
            buffer.append(crashSdkVersion + "\n");
        }

        try {
            for (int i = 0; i < messages.size(); ++i) {
                int code = messages.keyAt(i);
                String message = messages.get(code);

                int count = getCount(data, message);
                if (count <= 0) {
                    continue;
                }

                if (showMessages) {
                    buffer.append(StringResolver.resolve(""));
                    buffer.append(message);
                    buffer.append(StringResolver.resolve(""));
                    buffer.append(code);
                    buffer.append(StringResolver.resolve(""));
                    buffer.append(count);
                    buffer.append("\n");
                }

                // The event is recorded before the line is zeroed, so an exception here keeps this
                // code's count in the file.
                ReportManager.recordEvent(crashSdkVersion, code, count);
                countMap.put(message, count);

                putCount(data, message, 0); // Clear old data, write file at last.
                sendAtLeastOnce = true;
            }

            if (showMessages) {
                CrashLogger.logDebug(buffer.toString());
            }
        } finally {
            // The zeroed counts are written even when the loop throws. The merge into the prefix
            // file is queued only after this file has been rewritten.
            if (sendAtLeastOnce) {
                writeFile(file, data);
                if (countMap.size() > 0) {
                    // Without a non-empty prefix there is no target file to merge into, and only
                    // an error is logged.
                    String prefix = CrashStateManager.extractPrefix(fileName);
                    if (countMap.size() > 0) {
                        if (FileUtil2.isEmptyString(crashSdkVersion)) {
                            String errorMessage = StringResolver.resolve("");
                            String errorMethod = StringResolver.resolve("");
                            CrashLogger.errorWithThrowable(errorMethod, errorMessage, null);
                        } else if (!FileUtil2.isEmptyString(prefix)) {
                            // The prefix serves both as the lock name and as the path that
                            // writeCounts merges into.
                            dispatch(prefix,
                                    new DelayedTask(PROCESS_OLD_CRASH_FILE,
                                            new Object[] {crashSdkVersion, countMap, prefix}));
                        } else {
                            String errorMessage = StringResolver.resolve("");
                            String errorMethod = StringResolver.resolve("");
                            CrashLogger.errorWithThrowable(errorMethod, errorMessage, null);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Posts a SCHEDULE task that, through handleMessage, runs reportStartup(false) once the delay
     * has passed.
     */
    static void scheduleReport() {
        TaskScheduler.postDelayed(1, new DelayedTask(SCHEDULE),
                CHECK_MESSAGE_DELAY_TIME);
    }

    /**
     * Parses the count stored after the first occurrence of message. It returns 0 when the key or
     * the separator is missing, when the text is not an integer, or when the value is negative.
     */
    private static int getCount(StringBuffer buffer, String message) {
        int beginIndex = buffer.indexOf(message);
        if (beginIndex < 0) {
            return 0;
        }
        // The separator is searched for only after the key's end, so the number is read from the
        // key's own line.
        int equalIndex = buffer.indexOf(StringResolver.resolve(""), beginIndex + message.length());
        if (equalIndex < 0) {
            CrashLogger.logWarning(message + StringResolver.resolve(""));
            return 0;
        }

        String numberString;
        // The number runs up to the next newline or, on the last line without one, to the end of
        // the buffer.
        int lineIndex = buffer.indexOf("\n", equalIndex + 1);
        if (lineIndex < 0) {
            numberString = buffer.substring(equalIndex + 1, buffer.length());
        } else {
            numberString = buffer.substring(equalIndex + 1, lineIndex);
        }
        try {
            int count = Integer.parseInt(numberString);
            if (count >= 0) {
                return count;
            }
        } catch (NumberFormatException tr) {
            FileUtil2.logException(tr);
        }
        return 0;
    }

    /**
     * Tries a 1024-char buffer and, if that allocation throws, a 512-char one. It returns null
     * when both fail, because halving below 512 ends the loop.
     */
    private static char[] allocBuffer() {
        char buffer[] = null;
        int bufferSize = 1024;
        while (buffer == null && bufferSize > 0) {
            try {
                buffer = new char[bufferSize];
            } catch (Throwable tr) {
                if ((bufferSize /= 2) < 512) {
                    break;
                }
            }
        }
        return buffer;
    }

    /**
     * Records the startup counts once. Code 100 is counted on every recorded startup. In the
     * primary state, codes 2 and 1 are added, plus 42 when the marker file check passes. In the
     * backup state, codes 101 and 1 are added, plus 43 when it passes. For example, a primary
     * state with the marker present adds one each to 2, 42, 1 and 100.
     */
    static void reportStartup(boolean forMainProcess) {
        // A quick check before taking the lock; the check repeated inside the lock settles races
        // between callers.
        if (reported) {
            return;
        }
        synchronized (stateLock) {
            if (reported) {
                return;
            }
            if (ReportManager.shouldSkip(forMainProcess, StringResolver.resolve(""))) {
                return;
            }

            boolean primaryOrBackup = false;
            if (CrashStateManager.isPrimaryState()) {
                reportCount(2, 1);
                if (CrashStateManager.checkMarkerFile()) {
                    reportCount(42, 1);
                }
                primaryOrBackup = true;
            } else if (CrashStateManager.isBackupState()) {
                reportCount(101, 1);
                if (CrashStateManager.checkMarkerFile()) {
                    reportCount(43, 1);
                }
                primaryOrBackup = true;
            }

            if (primaryOrBackup) {
                reportCount(1, 1);
            }
            reportCount(100, 1);
            reported = true;
        }
    }

    /**
     * Sets the line for message to newCount, replacing the text from the key up to, but not
     * including, its newline so the line break is kept. A missing key gets a new line appended
     * only when newCount is positive, so zeroing an absent key changes nothing.
     */
    private static void putCount(StringBuffer buffer, String message, int newCount) {
        int beginIndex = buffer.indexOf(message);
        if (beginIndex < 0) {
            if (newCount > 0) {
                buffer.append(message);
                buffer.append(StringResolver.resolve(""));
                buffer.append(newCount);
                buffer.append("\n");
            }
        } else {
            int endIndex = buffer.indexOf("\n", beginIndex);
            if (endIndex < 0) {
                endIndex = buffer.length();
            }

            StringBuffer newLine = new StringBuffer();
            newLine.append(message);
            newLine.append(StringResolver.resolve(""));
            newLine.append(String.valueOf(newCount));

            buffer.replace(beginIndex, endIndex, newLine.toString());
        }
    }

    /**
     * Overwrites the file with the whole buffer. It returns true once the write call has
     * completed, and false when opening or writing throws.
     */
    private static boolean writeFile(File f, StringBuffer buffer) {
        FileWriter outputEW = null;
        try {
            outputEW = new FileWriter(f);
            String data = buffer.toString();
            outputEW.write(data, 0, data.length());
            return true;
        } catch (Exception logEx) {
            FileUtil2.logException(logEx);
        } finally {
            FileUtil2.closeQuietly(outputEW);
        }
        return false;
    }

    /**
     * The single lock object that dispatch passes for every file task in this class.
     */
    private static final Object fileLock = new Object();

    /**
     * Returns whatever runWithFileLock returns for this task, which the public dispatching methods
     * pass back as their own result.
     */
    private static boolean dispatch(String name, DelayedTask task) {
        return CrashStateManager.runWithFileLock(fileLock, name, task);
    }

    /**
     * Worker for PROCESS_OLD_CRASH_FILE. It adds each positive count in countMap to the file at
     * prefix. When that file is empty, it is given a header with the version of the file the
     * counts came from. The file is rewritten only if at least one count was added.
     */
    private static void writeCounts(String crashSdkVersion, HashMap<String, Integer> countMap,
            String prefix) {
        try {
            CrashStateManager.ensureCrashDirExists();
        } catch (Throwable tr) {
            FileUtil2.logException(tr);
        }

        try {
            File f = new File(prefix);
            try {
                if (!f.exists()) f.createNewFile();
            } catch (Throwable tr) {
                FileUtil2.logException(tr);
            }

            StringBuffer data = readFile(f);
            if (FileUtil2.isEmptyBuffer(data)) {
                if (data == null) {
                    data = new StringBuffer();
                }
                data.append(StringResolver.resolve(""));
                data.append(crashSdkVersion);
                data.append(StringResolver.resolve(""));
            }

            boolean written = false;
            Iterator<Map.Entry<String, Integer>> iter = countMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                int count = entry.getValue();
                // Non-positive entries are skipped, so they neither add lines nor trigger a write.
                if (count <= 0) {
                    continue;
                }
                String message = entry.getKey();

                int oldCount = getCount(data, message);
                int newCount = oldCount + count;
                putCount(data, message, newCount);

                written = true;
            }
            if (written) {
                writeFile(f, data);
            }
        } catch (Throwable tr) {
            FileUtil2.logException(tr);
        }
    }

    /**
     * For previousSession it queues deletion of the single previous stats file only. Otherwise it
     * queues deletion of every listed previous stats file. It returns how many deletions dispatch
     * reported as successful.
     */
    static int deleteFiles(boolean previousSession) {
        int deleteCount = 0;
        if (previousSession) {
            String crashFile = CrashStateManager.getPreviousStatsFilePath();
            if (deleteFile(crashFile)) {
                deleteCount = 1;
            }

        } else {
            File[] files = CrashStateManager.listPreviousStatsFiles();
            if (files != null) {
                for (File file : files) {
                    if (deleteFile(file.getAbsolutePath())) {
                        ++deleteCount;
                    }
                }
            }
        }
        return deleteCount;
    }

    /**
     * Queues DELETE_FILE for every current stats file and counts the dispatches that succeeded.
     * Unlike deleteFile, removeFile skips the existence check before dispatching.
     */
    static int deleteAllFiles() {
        int deleteCount = 0;
        File[] files = CrashStateManager.listStatsFiles();
        if (files != null) {
            for (File file : files) {
                if (removeFile(file.getAbsolutePath())) {
                    ++deleteCount;
                }
            }
        }
        return deleteCount;
    }

    /**
     * Handles the message posted by scheduleReport, and ignores any other id.
     */
    public static void handleMessage(int msgId) {
        switch (msgId) {
            case SCHEDULE:
                reportStartup(false);
                break;
        }
    }

    /**
     * Mirrors deleteFiles, queuing flush tasks that hand counts to CrashCallbacks instead of
     * deletions. It returns how many dispatches succeeded.
     */
    static int sendFiles(boolean previousSession) {
        int sendCount = 0;
        if (previousSession) {
            String crashFile = CrashStateManager.getPreviousStatsFilePath();
            if (sendFile(crashFile)) {
                ++sendCount;
            }
        } else {
            File[] files = CrashStateManager.listPreviousStatsFiles();
            if (files != null) {
                for (File file : files) {
                    if (sendFile(file.getAbsolutePath())) {
                        ++sendCount;
                    }
                }
            }
        }
        return sendCount;
    }

    /**
     * Queues PROCESS_CRASH_FILE unless ReportManager.shouldSkip returns true, in which case it
     * returns false without dispatching.
     */
    static boolean reportFile(String fileName, boolean forMainProcess) {
        if (ReportManager.shouldSkip(forMainProcess, StringResolver.resolve(""))) {
            return false;
        }
        return dispatch(fileName, new DelayedTask(PROCESS_CRASH_FILE, new Object[] {fileName}));
    }

    /**
     * Queues processing of every current stats file, as for a non-main process.
     */
    static int reportAllFiles() {
        int reportCount = 0;
        File[] files = CrashStateManager.listStatsFiles();
        if (files != null) {
            for (File file : files) {
                if (reportFile(file.getAbsolutePath(), false)) {
                    ++reportCount;
                }
            }
        }
        return reportCount;
    }

    static boolean removeFile(String fileName) {
        return dispatch(fileName, new DelayedTask(DELETE_FILE, new Object[] {fileName}));
    }

    /**
     * Runs the worker for a task id created by this class's dispatch calls, unpacking the
     * arguments in the same order they were packed. Unknown ids return false.
     */
    public static boolean handleTask(int msgId, Object[] msgParam) {
        switch (msgId) {
            case RECORD_CRASH_COUNT: {
                assert (msgParam != null);
                int code = (Integer) msgParam[0];
                int count = (Integer) msgParam[1];
                return CrashFileManager.recordCount(code, count);
            }
            case PROCESS_CRASH_FILE: {
                assert (msgParam != null);
                String fileName = (String) msgParam[0];
                return CrashFileManager.reportAndClearFile(fileName);
            }
            // Returns true only when the file existed; the result of delete itself is not checked.
            case DELETE_FILE: {
                assert (msgParam != null);
                String fileName = (String) msgParam[0];
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                    return true;
                }
                return false;
            }
            // Always returns true, because writeCounts logs its own failures instead of reporting
            // them.
            case PROCESS_OLD_CRASH_FILE: {
                assert (msgParam != null);
                String crashSdkVersion = (String) msgParam[0];
                HashMap<String, Integer> countMap = (HashMap<String, Integer>) msgParam[1];
                String prefix = (String) msgParam[2];
                CrashFileManager.writeCounts(crashSdkVersion, countMap, prefix);
                return true;
            }
            case FLUSH_CRASH_FILE: {
                assert (msgParam != null);
                String fileName = (String) msgParam[0];
                return CrashFileManager.reportAndClear(fileName);
            }
            case DELETE_CRASH_FILE: {
                assert (msgParam != null);
                String fileName = (String) msgParam[0];
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                    return true;
                }
                return false;
            }
        }

        return false;
    }

    /**
     * SCHEDULE goes through handleMessage. The 75x ids are task ids handled by handleTask, and
     * each one is paired with a single worker there.
     */
    private static final int SCHEDULE = 700;
    private static final int RECORD_CRASH_COUNT = 751;
    private static final int PROCESS_CRASH_FILE = 752;
    private static final int DELETE_FILE = 753;
    private static final int PROCESS_OLD_CRASH_FILE = 754;
    private static final int FLUSH_CRASH_FILE = 755;
    private static final int DELETE_CRASH_FILE = 756;
}
