/*
 * Keeps a per-process run state on disk under the crash log directory and mirrors it to native
 * code through JNIBridge whenever nativeEnabled is set. The state file's name embeds a tag built
 * from the process name. ensureStateLoaded reads the file's header once and compares it with two
 * resolved values; getCrashType and getCrashTypeDetailed turn that result and the files found into
 * numeric codes. onCrashStart, onForegroundChanged and resetStateAndCleanup all end in
 * cleanupStaleStates, which writes a sequenced state snapshot at once or defers it to the reused
 * task 101 that handleTask serves. The class also builds the crash-log paths, throttles restart
 * alarms and guards file work across threads and processes with runWithFileLock.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.gardalix.StringResolver;
import com.uc.crashsdk.report.CrashLogger;
import com.uc.crashsdk.report.DelayedTask;
import com.uc.crashsdk.report.FileUtil2;
import com.uc.crashsdk.report.ReportManager;
import com.uc.crashsdk.report.TaskScheduler;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CrashStateManager {
        
    /**
     * Paths built lazily by their getters and cached for the life of the process. Most embed the
     * session tag, so they stay fixed once first built.
     */
    private static String stateFilePath = null;
    private static String lockFilePath = null;
    private static String backupFilePath = null;
    private static String flagFilePath = null;
    private static String markerFilePath = null;
    private static String dumpFilePath = null;
    private static String throttleFilePath = null;
    private static String pendingDirPath = null;
    private static String logDirPath = null;
    private static String tombDirPath = null;
    private static String anrDirPath = null;
    private static String tmpDirPath = null;
    private static String nativeDirPath = null;
    private static String javaDirPath = null;
    public static boolean sdkEnabled = false;
    public static boolean sdkInitialized = false;
    public static boolean debugMode = false;
    public static boolean nativeEnabled = false;
    public static final Object sharedLock = new Object();
    public static boolean needsRestart = false;
    public static boolean sendEnabled = true;
    public static boolean debugFlag = false;
    /**
     * Set once by onCrashStart and cleared only when onForegroundChanged reports a move to the
     * foreground; while set, state writes and reports are held back.
     */
    private static boolean crashPending = false;
    private static boolean cleanupDone = false;
    /**
     * Volatile so that the unlocked fast-path check in ensureStateLoaded sees the flag that
     * another thread set inside initLock.
     */
    private static volatile boolean stateInitialized = false;
    /**
     * Results of the one-time load in ensureStateLoaded; resetStateAndCleanup clears them all back
     * to false.
     */
    private static boolean headerMatchA = false;
    private static boolean headerMatchB = false;
    private static boolean hasStateFiles = false;
    private static boolean hasPrimaryFile = false;
    private static boolean hasBackupFile = false;
    private static boolean markerExists = false;
    private static final Object initLock = new Object();
    private static String sessionTag = null;
    /**
     * Bit mask tested by hasFlag and pushed to native code by syncFlagsToNative.
     */
    private static int flagMask = 0;
    /**
     * One-time cache for checkMarkerFile, so the native query or the file-existence check runs at
     * most once.
     */
    private static boolean markerChecked = false;
    private static boolean markerCached = false;
    private static boolean eventsEnabled = true;
    /**
     * Java-side handle on the state file, kept open between writes; it is closed whenever the
     * native path takes over the write.
     */
    private static RandomAccessFile stateRaf = null;
    /**
     * Set when the state file has gone missing, so the next writeState recreates it instead of
     * writing through a stale handle.
     */
    private static boolean stateNeedsReopen = false;
    private static final Object writeLock = new Object();
    /**
     * State string last written; cleanupStaleStates compares against it to skip writing an
     * unchanged state immediately.
     */
    private static String lastState = null;
    private static boolean stateDirty = false;
    /**
     * Snapshot whose write is in progress, or null when no write is running; writeState sets it
     * before taking writeLock and clears it afterwards.
     */
    private static volatile Object[] pendingSnapshot = null;
    /**
     * A single reused instance, so TaskScheduler.isPending and cancel in schedulePendingFlush can
     * find the queued flush; its code 101 matches the flush case in handleTask.
     */
    private static Runnable stateTask = new DelayedTask(101);
    private static boolean deletedFlag = false;
    /**
     * Highest sequence number written so far; writeState drops any snapshot with a lower number.
     */
    private static long lastSeq = 0;
    private static final Object seqLock = new Object();
    /**
     * Incremented under seqLock for every snapshot, including those built only for comparison in
     * schedulePendingFlush.
     */
    private static long seqCounter = 0;
    /**
     * everForegrounded stays true after the first foreground report, and lastForegroundTime holds
     * the wall-clock time of the last foreground change in either direction.
     */
    private static boolean everForegrounded = false;
    private static boolean foreground = false;
    private static boolean lifecycleHooked = false;
    private static long lastForegroundTime = 0;

    /**
     * Weak keys let destroyed activities drop out of the map. Values are 1 or 2, as set by the
     * scan in handleTask case 100.
     */
    static final WeakHashMap<Activity, Integer> activityStates = new WeakHashMap<Activity, Integer>();
    static boolean activityHooked = false;
    static String sessionState = null;

    /**
     * Cached results for checkMainProcess and isSystemProcess, each computed on first use.
     */
    private static boolean mainProcessChecked = false;
    private static boolean isMainProcess = false;
    private static boolean backgroundFlagged = false;
    private static boolean isSystemProcess = false;
    private static boolean systemProcessChecked = false;
    private static final Object systemLock = new Object();
    /**
     * Built once by registerRestartIntent; scheduleRestartAlarm refuses to run while it is null.
     */
    private static PendingIntent restartIntent = null;

    /**
     * Returns true while in the foreground, or when isRootedDevice finds neither of its markers in
     * the file it reads.
     */
    public static boolean shouldSkipReport() {
        return foreground || !isRootedDevice();
    }

    static boolean isForegroundClean() {
        return foreground && !crashPending;
    }

    /**
     * Queues task code 100, the reflective activity scan in handleTask, on scheduler queue 2.
     */
    static void postActivityScan() {
        TaskScheduler.post(2, new DelayedTask(100));
    }

    /**
     * Pushes sessionState to native slot 129 only when it is non-null; a null state is never sent.
     */
    static void syncSessionToNative() {
        if (nativeEnabled) {
            String tag = sessionState;
            if (tag != null) {
                JNIBridge.set(129, tag);
            }
        }
    }

    static String getSessionStateOrEmpty() {
        String tag = sessionState;
        return tag == null ? "" : tag;
    }

    /**
     * The answer is computed once and then cached. If CrashInfoStore.packageName is still empty at
     * the first call, the result stays false for the life of the process. Native code is told only
     * when the process name matches.
     */
    public static boolean checkMainProcess() {
        if (!mainProcessChecked) {
            boolean match = !FileUtil2.isEmpty(CrashInfoStore.packageName)
                    && CrashInfoStore.packageName.equals(CrashSdkInfo.getProcessName());
            if (match) {
                isMainProcess = true;
                if (nativeEnabled) {
                    JNIBridge.set(2, true);
                }
            }
            mainProcessChecked = true;
        }
        return isMainProcess;
    }

    static void markBackgroundFlag() {
        backgroundFlagged = true;
        if (nativeEnabled) {
            JNIBridge.set(34, true);
        }
    }

    public static boolean isBackgroundFlagged() {
        return backgroundFlagged;
    }

    /**
     * Combines the header match with the presence of state files. For example, a backup-header
     * match with files present gives 3, a primary match without files gives 5, and no match
     * without files gives 1. The backup match is tested first.
     */
    public static int getCrashType() {
        boolean native_ = hasStateFilesNow();
        if (isBackupState()) {
            return native_ ? 3 : 6;
        }
        if (isPrimaryState()) {
            return native_ ? 2 : 5;
        }
        return native_ ? 4 : 1;
    }

    /**
     * Within each header case the primary file takes precedence over the backup file, which takes
     * precedence over the marker. For example, a primary match with only the marker present gives
     * 15, and a match with none of the three present gives 97 or 98. Without any header match the
     * result is always 1.
     */
    public static int getCrashTypeDetailed() {
        boolean mk = hasPrimaryFileNow();
        boolean bk = hasBackupFileNow();
        boolean mkr = markerExistsNow();
        if (isBackupState()) {
            if (mk) return 12;
            if (bk) return 14;
            if (mkr) return 16;
            return 98;
        }
        if (isPrimaryState()) {
            if (mk) return 11;
            if (bk) return 13;
            if (mkr) return 15;
            return 97;
        }
        return 1;
    }

    /**
     * Sends the flag mask and the events switch together, so native code sees both after any
     * change to either.
     */
    static void syncFlagsToNative() {
        if (nativeEnabled) {
            JNIBridge.nativeSet(27, flagMask, StringResolver.resolve(""), null);
            JNIBridge.set(30, eventsEnabled);
        }
    }

    /**
     * Double-checked under systemLock, so checkSystemUid runs at most once even when several
     * threads call this at the same time.
     */
    public static boolean isSystemProcess() {
        if (!systemProcessChecked) {
            synchronized (systemLock) {
                if (!systemProcessChecked) {
                    isSystemProcess = checkSystemUid();
                    systemProcessChecked = true;
                }
            }
        }
        return isSystemProcess;
    }

    /**
     * Builds the restart intent once from the package's launch intent, with extra activity flags
     * added and FLAG_IMMUTABLE set. It is skipped for restricted or system processes, and when the
     * restart interval is negative. Any failure is logged and leaves the intent null.
     */
    public static void registerRestartIntent() {
        if (CrashSdkInfo.isRestrictedProcess() || isSystemProcess() || restartIntent != null) {
            return;
        }
        if (CrashSdkUtil.getRestartInterval() >= 0) {
            try {
                Context ctx = FileUtil2.getContext();
                PackageManager pm = ctx.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(ctx.getPackageName());
                intent.addFlags(335544320);
                restartIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } catch (Throwable e) {
                FileUtil2.logThrowable(e);
            }
        }
    }

    /**
     * Sets a one-shot alarm for 200 ms past the current wall-clock time that fires restartIntent.
     * It returns false when no intent was registered or when the alarm call throws.
     */
    static boolean scheduleRestartAlarm() {
        if (restartIntent == null) {
            CrashLogger.logWarning(StringResolver.resolve(""));
            return false;
        }
        try {
            String stub = StringResolver.resolve("");
            CrashLogger.infoWithTag(StringResolver.resolve(""), stub);
            Context ctx = FileUtil2.getContext();
            AlarmManager am = (AlarmManager)ctx.getSystemService(StringResolver.resolve(""));
            am.set(1, System.currentTimeMillis() + 200, restartIntent);
            return true;
        } catch (Throwable e) {
            FileUtil2.logThrowable(e);
            return false;
        }
    }

    /**
     * Each of these getters appends its own suffix through buildStatePath, so every process gets
     * its own state, backup and flag file.
     */
    private static String getStateFilePath() {
        if (stateFilePath == null) {
            stateFilePath = buildStatePath(StringResolver.resolve(""));
        }
        return stateFilePath;
    }

    private static String getBackupFilePath() {
        if (backupFilePath == null) {
            backupFilePath = buildStatePath(StringResolver.resolve(""));
        }
        return backupFilePath;
    }

    private static String getFlagFilePath() {
        if (flagFilePath == null) {
            flagFilePath = buildStatePath(StringResolver.resolve(""));
        }
        return flagFilePath;
    }

    /**
     * Runs the load at most once, and never after resetStateAndCleanup has set cleanupDone. It
     * reads the state header, records whether the lock-path and backup files exist, and, only when
     * neither exists but one header matches, falls back to the marker check. A failure while
     * cleaning up stale states is logged and still counts as loaded.
     */
    private static void ensureStateLoaded() {
        if (stateInitialized || cleanupDone) return;
        synchronized (initLock) {
            if (!stateInitialized) {
                ensureDirectory(CrashSdkUtil.getCrashLogDir());
                String header = readStateHeader();
                File stateFile = new File(getLockFilePath());
                File backupFile = new File(getBackupFilePath());
                headerMatchA = StringResolver.resolve("").equals(header);
                headerMatchB = StringResolver.resolve("").equals(header);
                hasPrimaryFile = stateFile.exists();
                hasBackupFile = backupFile.exists();
                hasStateFiles = hasPrimaryFile || hasBackupFile;
                if (!hasStateFiles && (headerMatchA || headerMatchB)) {
                    boolean mf = checkMarkerFile();
                    markerExists = mf;
                    hasStateFiles = mf;
                }
                try {
                    if (shouldCleanupStates()) {
                        cleanupStaleStates();
                    }
                } catch (Throwable e) {
                    FileUtil2.logThrowable(e);
                }
                stateInitialized = true;
            }
        }
    }

    /**
     * Each accessor forces the one-time load first, so callers never read the fields before they
     * are filled.
     */
    private static boolean hasStateFilesNow() {
        ensureStateLoaded();
        return hasStateFiles;
    }

    private static boolean hasPrimaryFileNow() {
        ensureStateLoaded();
        return hasPrimaryFile;
    }

    private static boolean hasBackupFileNow() {
        ensureStateLoaded();
        return hasBackupFile;
    }

    private static boolean markerExistsNow() {
        ensureStateLoaded();
        return markerExists;
    }

    /**
     * Sends crashPending to native slot 26.
     */
    private static void syncForegroundToNative() {
        if (nativeEnabled) {
            JNIBridge.set(26, crashPending);
        }
    }

        /**
         * The first call deletes the lock-path file, the backup file and the flag file; with
         * native code enabled the flag file is removed through command 16. Each later call only
         * builds a new snapshot. The snapshot is written at once when its state differs from the
         * last written state and no write is running. Otherwise the flush is marked dirty and
         * deferred to task 101.
         */
        private static void cleanupStaleStates() {
        if (!deletedFlag) {
            deletedFlag = true;
            try { new File(getLockFilePath()).delete(); } catch (Throwable t) { FileUtil2.logThrowable(t); }
            try { new File(getBackupFilePath()).delete(); } catch (Throwable t) { FileUtil2.logThrowable(t); }
            try {
                if (nativeEnabled) JNIBridge.cmd(16);
                else new File(getFlagFilePath()).delete();
            } catch (Throwable t) { FileUtil2.logThrowable(t); }
        }
        Object[] snap = nextStateSnapshot();
        if (!snap[0].equals(lastState) && pendingSnapshot == null) {
            writeState(snap);
        } else {
            stateDirty = true;
            schedulePendingFlush();
        }
    }

    /**
     * Example: "com.app:remote" is reversed to "etomer:ppa.moc" and becomes "ETOMER1PPA0MOC". A
     * name of 50 characters keeps its first 48 characters and gets "2" appended. An empty process
     * name yields a fixed resolved tag instead.
     */
    static String getSessionTag() {
        String cached = sessionTag;
        if (cached != null) return cached;
        String pid = CrashSdkInfo.getProcessName();
        if (FileUtil2.isEmpty(pid)) {
            sessionTag = StringResolver.resolve("");
            return sessionTag;
        }
        int overflow = 0;
        if (pid.length() > 48) {
            overflow = pid.length() - 48;
            pid = pid.substring(0, 48);
        }
        // Encode the process name in reverse order into a file-name-safe tag
        StringBuilder encoded = new StringBuilder();
        // getBytes uses the platform charset, so non-ASCII characters arrive as negative bytes and
        // each maps to '2', as does any other symbol.
        byte[] bytes = pid.getBytes();
        for (int i = bytes.length - 1; i >= 0; --i) {
            int b = bytes[i];
            if (b == 46) encoded.append('0');
            else if (b == 58) encoded.append('1');
            else if (b >= 97 && b <= 122) encoded.append((char)(b - 97 + 65));
            else if (b >= 65 && b <= 90) encoded.append((char)b);
            else if (b >= 48 && b <= 57) encoded.append((char)b);
            else encoded.append('2');
        }
        if (overflow > 0) encoded.append(String.valueOf(overflow));
        sessionTag = encoded.toString();
        return sessionTag;
    }

    /**
     * If no flush is queued, one is posted. If one is queued, it is reposted only when no write is
     * running or when the next state would differ from the one being written. Building that
     * comparison snapshot also advances seqCounter.
     */
    private static void schedulePendingFlush() {
        if (!TaskScheduler.isPending(stateTask)) {
            TaskScheduler.post(1, stateTask);
            return;
        }
        Object[] pending = pendingSnapshot;
        if (pending == null || !nextStateSnapshot()[0].equals(pending[0])) {
            TaskScheduler.cancel(stateTask);
            TaskScheduler.post(1, stateTask);
        }
    }

    /**
     * Returns {state, seq}. The state is chosen by crashPending first, then by isForegroundClean,
     * so a pending crash wins over foreground status.
     */
    private static Object[] nextStateSnapshot() {
        synchronized (seqLock) {
            ++seqCounter;
            if (crashPending) {
                return new Object[] { StringResolver.resolve(""), seqCounter };
            }
            return isForegroundClean()
                ? new Object[] { StringResolver.resolve(""), seqCounter }
                : new Object[] { StringResolver.resolve(""), seqCounter };
        }
    }

    /**
     * Reads a private field of the Application and then a field of that object. If either read
     * comes back null, it falls back to calling a static no-argument method on a class looked up
     * by name. It returns null when both routes fail.
     */
    private static Object findActivityRecords() {
        Application app = (Application) FileUtil2.getContext();
        Object loaded = getFieldValue(app, Application.class, StringResolver.resolve(""));
        if (loaded != null) {
            Object records = getFieldValue(loaded, null, StringResolver.resolve(""));
            if (records != null) return records;
        }
        try {
            Class<?> atClass = Class.forName(StringResolver.resolve(""));
            if (atClass != null) {
                Method method = atClass.getDeclaredMethod(StringResolver.resolve(""));
                if (method != null) {
                    method.setAccessible(true);
                    return method.invoke(null);
                }
            }
        } catch (Throwable t) {
            FileUtil2.logThrowable(t);
        }
        return null;
    }

        /**
         * Passes a limit of 512 to FileUtil2.readFile and returns true only if the text read
         * contains either of two resolved substrings; a missing or empty file gives false.
         */
        private static boolean isRootedDevice() {
        String content = FileUtil2.readFile(new File(StringResolver.resolve("")), 512, false);
        if (FileUtil2.isEmpty(content)) return false;
        return content.contains(StringResolver.resolve(""))
                || content.contains(StringResolver.resolve(""));
    }

    /**
     * Prefers a hidden Process method when it exists and returns a Boolean. Otherwise it falls
     * through to the uid test below.
     */
    private static boolean checkSystemUid() {
        try {
            Method method = android.os.Process.class.getDeclaredMethod(StringResolver.resolve(""));
            if (method != null) {
                method.setAccessible(true);
                Object uid = method.invoke(null);
                if (uid != null && uid instanceof Boolean) return (Boolean)uid;
            }
        } catch (Throwable t) {
            FileUtil2.logThrowable(t);
        }
        // Fallback: check the app-id part of the uid against a fixed range
        int sysUid = android.os.Process.myUid() % 100000;
        // Example: uid 99123 gives 99123 and returns true; uid 10057 gives 10057 and returns
        // false.
        if (sysUid >= 99000 && sysUid <= 99999) return true;
        return false;
    }

    static String getLockFilePath() {
        if (lockFilePath == null) {
            lockFilePath = buildStatePath(StringResolver.resolve(""));
        }
        return lockFilePath;
    }

    /**
     * Layout is log directory + session tag + resolved separator + suffix, which keeps the files
     * of different processes apart in the same directory.
     */
    private static String buildStatePath(String suffix) {
        return CrashSdkUtil.getCrashLogDir()
                + getSessionTag()
                + StringResolver.resolve("")
                + suffix;
    }

    /**
     * Matches on the end of the full path. It returns null when the directory cannot be listed and
     * an empty array when nothing matches.
     */
    private static File[] listFilesEndingWith(String ext) {
        assert ext.length() > 0;
        File[] all = new File(CrashSdkUtil.getCrashLogDir()).listFiles();
        if (all != null) {
            ArrayList<File> result = new ArrayList<File>();
            for (int i = 0; i < all.length; ++i) {
                if (all[i].getPath().endsWith(ext)) {
                    result.add(all[i]);
                }
            }
            return result.toArray(new File[result.size()]);
        }
        return null;
    }

    static File[] listStateFiles() {
        return listFilesEndingWith(StringResolver.resolve(""));
    }

    static String getNativeDirPath() {
        if (nativeDirPath == null) {
            nativeDirPath = buildStatePath(StringResolver.resolve(""));
        }
        return nativeDirPath;
    }

    static String getJavaDirPath() {
        if (javaDirPath == null) {
            javaDirPath = buildStatePath(StringResolver.resolve(""));
        }
        return javaDirPath;
    }

    /**
     * Unlike the per-process paths, these directory paths contain no session tag, so all processes
     * share them.
     */
    static String getPendingDirPath() {
        if (pendingDirPath == null) {
            pendingDirPath = CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
        }
        return pendingDirPath;
    }

    public static String getLogDirPath() {
        if (logDirPath == null) {
            logDirPath = CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
        }
        return logDirPath;
    }

    public static String getTombDirPath() {
        if (tombDirPath == null) {
            tombDirPath = CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
        }
        return tombDirPath;
    }

    static String getAnrDirPath() {
        if (anrDirPath == null) {
            anrDirPath = CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
        }
        return anrDirPath;
    }

    static String getTmpDirPath() {
        if (tmpDirPath == null) {
            tmpDirPath = CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
        }
        return tmpDirPath;
    }

    /**
     * Not cached, so the string is rebuilt on every call.
     */
    public static String getBaseDirPath() {
        return CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
    }

    static String getAltBaseDirPath() {
        return CrashSdkUtil.getCrashLogDir() + StringResolver.resolve("");
    }

    /**
     * Passes a limit of 8 to readFile, so only the file's leading header is compared in
     * ensureStateLoaded.
     */
    static String readStateHeader() {
        String path = getStateFilePath();
        return FileUtil2.readFile(new File(path), 8, false);
    }

    static boolean isCleanupDone() {
        return cleanupDone;
    }

    static boolean checkMarkerFile() {
        if (!markerChecked) {
            if (nativeEnabled) markerCached = (JNIBridge.cmd(15) == 1);
            else markerCached = new File(getFlagFilePath()).exists();
            markerChecked = true;
        }
        return markerCached;
    }

    /**
     * Both header checks force the one-time load, and they read false after resetStateAndCleanup.
     */
    static boolean isPrimaryState() {
        ensureStateLoaded();
        return headerMatchA;
    }

    static boolean isBackupState() {
        ensureStateLoaded();
        return headerMatchB;
    }

    static boolean isCrashPending() {
        return crashPending;
    }

        /**
         * Sets cleanupDone first, so later accessors never reload the old header, then clears
         * every loaded flag. A file is deleted when its name ends with any of seven suffixes or
         * equals any of four exact names, and each deletion is logged. It finishes by writing a
         * fresh state through cleanupStaleStates.
         */
        public static void resetStateAndCleanup() {
        ensureDirectory(CrashSdkUtil.getCrashLogDir());
        cleanupDone = true;
        headerMatchA = false;
        headerMatchB = false;
        hasStateFiles = false;
        hasPrimaryFile = false;
        hasBackupFile = false;
        markerExists = false;
        String[] prefixes = new String[] {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
        };
        String[] exact = new String[] {
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve(""),
            StringResolver.resolve("")
        };
        File[] files = new File(CrashSdkUtil.getCrashLogDir()).listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                boolean shouldDelete = false;
                for (int i = 0; i < prefixes.length; i++) {
                    if (name.endsWith(prefixes[i])) { shouldDelete = true; break; }
                }
                if (!shouldDelete) {
                    for (int i = 0; i < exact.length; i++) {
                        if (name.equals(exact[i])) { shouldDelete = true; break; }
                    }
                }
                if (shouldDelete) {
                    StringBuilder msg = new StringBuilder(StringResolver.resolve(""));
                    msg.append(f.getPath());
                    CrashLogger.infoWithTag(StringResolver.resolve(""), msg.toString());
                    FileUtil2.deleteFile(f);
                }
            }
        }
        cleanupStaleStates();
    }

    /**
     * Runs only once, because crashPending guards reentry. The flag is set before the
     * system-process and termination checks, so those processes are still marked but write no
     * state.
     */
    public static void onCrashStart() {
        if (crashPending) return;
        crashPending = true;
        if (isSystemProcess() || CrashSdkInfo.isTerminating()) return;
        ensureDirectory(CrashSdkUtil.getCrashLogDir());
        syncForegroundToNative();
        cleanupStaleStates();
    }

    static boolean ensureCrashDirExists() {
        return ensureDirectory(CrashSdkUtil.getCrashLogDir());
    }

    static boolean ensureSystemDirExists() {
        return ensureDirectory(CrashSdkUtil.getSecondaryLogDir());
    }

    /**
     * True once the process has ever been in the foreground, or when isRootedDevice returns false.
     */
    static boolean shouldCleanupStates() {
        return everForegrounded || !isRootedDevice();
    }

    static String getMarkerFilePath() {
        if (markerFilePath == null) {
            markerFilePath = buildStatePath(StringResolver.resolve(""));
        }
        return markerFilePath;
    }

    static File[] listLogFiles() {
        return listFilesEndingWith(StringResolver.resolve(""));
    }

    static String getDumpFilePath() {
        if (dumpFilePath == null) {
            dumpFilePath = buildStatePath(StringResolver.resolve(""));
        }
        return dumpFilePath;
    }

    /**
     * Creates missing directories. If the path exists but is not a directory, it logs an error,
     * deletes that entry, recreates the path as a directory and returns true. It returns false
     * only when that delete fails.
     */
    private static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();
        if (dir.isDirectory()) {
            return true;
        }
        String msg = StringResolver.resolve("");
        CrashLogger.errorWithThrowable(StringResolver.resolve(""), msg, null);
        if (dir.delete()) {
            dir.mkdirs();
            return true;
        }
        return false;
    }

    public static String wrapWithPrefix(String processName) {
        StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(processName);
        return sb.toString();
    }

    /**
     * A move to the foreground clears a pending crash before anything else. The timestamp is
     * refreshed on every call, so the 30-minute gap is measured from the last change. Example:
     * going to the background at t and back at t+31 minutes posts task 104 after 1000 ms. The
     * state is written and flushes are scheduled only when no crash is pending and the process is
     * not special.
     */
    public static void onForegroundChanged(boolean isForeground) {
        if (CrashSdkInfo.isTerminating()) return;
        if (isForeground && crashPending) {
            String msg = StringResolver.resolve("");
            String tag = StringResolver.resolve("");
            if (CrashSdkUtil.isVerboseLogEnabled()) Log.v(tag, msg);
            crashPending = false;
            syncForegroundToNative();
        }
        boolean isSpecialScene = CrashSdkInfo.isRestrictedProcess() || isSystemProcess();
        long now = System.currentTimeMillis();
        // Returning to foreground after more than 30 minutes in background
        if (everForegrounded && !foreground && isForeground
                && lastForegroundTime != 0 && !isSpecialScene
                && now - lastForegroundTime > 1800000) {
            TaskScheduler.postDelayed(1, new DelayedTask(104), 1000);
        }
        lastForegroundTime = now;
        foreground = isForeground;
        if (isForeground) everForegrounded = true;
        if (nativeEnabled) JNIBridge.nativeSetForeground(isForeground);
        if (crashPending) return;
        if (isSpecialScene) return;
        ensureStateLoaded();
        cleanupStaleStates();
        if (isForeground) {
            // Only foreground entries schedule a report, and the first-foreground hook runs once
            // per process because lifecycleHooked is then set.
            CrashInfoStore.scheduleReport(false);
            if (!lifecycleHooked) {
                CrashSdkInfo.onFirstForeground();
                lifecycleHooked = true;
            }
        }
        // Skipped while a reopen is pending, since that case already needs a full rewrite when
        // task 101 runs.
        if (!stateNeedsReopen) schedulePendingFlush();
        CrashSdkInfo.notifyForegroundChanged(isForeground);
    }

    public static boolean hasFlag(int flag) {
        return (flagMask & flag) != 0;
    }

    /**
     * Returns null for null or empty input, for a path without the required ending, or when
     * nothing precedes the last separator. Otherwise it returns the part before that separator
     * with a resolved string appended.
     */
    static String extractPrefix(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            if (!filePath.endsWith(StringResolver.resolve(""))) {
                return null;
            }
            int lastSep = filePath.lastIndexOf(StringResolver.resolve(""));
            assert lastSep >= 0;
            String prefix = filePath.substring(0, lastSep);
            return prefix.length() > 0 ? prefix + StringResolver.resolve("") : null;
        }
        return null;
    }

    public static void setEventsEnabled(boolean enabled) {
        eventsEnabled = enabled;
        if (nativeEnabled) JNIBridge.set(30, eventsEnabled);
    }

    public static void setFlagMask(int mask) {
        flagMask = mask;
        syncFlagsToNative();
    }

    /**
     * pendingSnapshot is published before the lock is taken, so concurrent callers can see that a
     * write is in flight. A snapshot with a sequence number below lastSeq is dropped, while an
     * equal one is still written. The Java path seeks to 0 after each write so the next state is
     * written from the start of the file.
     */
    private static void writeState(Object[] snapshot) {
        pendingSnapshot = snapshot;
        synchronized (writeLock) {
            String state = (String)snapshot[0];
            long seq = (Long)snapshot[1];
            if (seq < lastSeq) {
                CrashLogger.warnWithTag(StringResolver.resolve(""),
                        String.format(Locale.US, StringResolver.resolve(""), seq, lastSeq));
                return;
            }
            lastSeq = seq;
            String path = getStateFilePath();
            if (nativeEnabled) {
                // The Java handle is closed before native code writes the same file, so only one
                // side holds it open.
                if (stateRaf != null) { FileUtil2.closeQuietly(stateRaf); stateRaf = null; }
                boolean ok = JNIBridge.nativeChangeState(path, state, stateNeedsReopen);
                stateNeedsReopen = false;
                if (!ok) CrashLogger.logWarning(new StringBuilder(StringResolver.resolve("")).append(state).toString());
            } else {
                if (stateRaf == null || stateNeedsReopen) {
                    if (stateRaf != null) { FileUtil2.closeQuietly(stateRaf); stateRaf = null; }
                    try {
                        stateRaf = new RandomAccessFile(path, StringResolver.resolve(""));
                        stateRaf.seek(0L);
                        stateNeedsReopen = false;
                    } catch (Exception e) { FileUtil2.logThrowable(e); }
                }
                try {
                    stateRaf.write(state.getBytes());
                    stateRaf.seek(0L);
                } catch (Exception e) { FileUtil2.logThrowable(e); }
            }
            lastState = state;
        }
        pendingSnapshot = null;
    }

        /**
         * The file stores the last allowed launch in seconds, and unreadable content counts as -1.
         * Example: with an interval of 60, a last value of 1000 and now at 1050, the gap is 50,
         * which is not over 60, so no restart happens. When allowed, the new time is stored before
         * the callbacks run and the alarm is set.
         */
        static void checkLaunchThrottle(Context ctx) {
        CrashLogger.logDebug(StringResolver.resolve(""));
        if (ctx == null) return;
        if (throttleFilePath == null) {
            throttleFilePath = buildStatePath(StringResolver.resolve(""));
        }
        File throttle = new File(throttleFilePath);
        long last = -1;
        try {
            String content = FileUtil2.readFileText(throttle);
            last = Long.parseLong(content);
        } catch (Throwable t) {
            FileUtil2.logThrowable(t);
        }
        long now = System.currentTimeMillis() / 1000;
        boolean allowed = false;
        if (CrashSdkUtil.getRestartInterval() >= 0 && (last <= 0 || now - last > CrashSdkUtil.getRestartInterval())) {
            allowed = true;
            ensureDirectory(CrashSdkUtil.getCrashLogDir());
            FileUtil2.writeText(throttle, String.valueOf(now));
        }
        String msg = StringResolver.resolve("");
        CrashLogger.logDebug(msg + last + StringResolver.resolve("") + now + StringResolver.resolve("") + allowed);
        if (!allowed) return;
        try {
            CrashCallbacks.notifyCrashRestarting(true);
        } catch (Throwable e) {
            FileUtil2.logThrowable(e);
        }
        scheduleRestartAlarm();
    }

    /**
     * Stores the context for FileUtil2 before registering the tracker. It returns false only if
     * registration throws, and it posts the activity scan only when that scan is enabled.
     */
    public static boolean registerLifecycle(Context ctx) {
        FileUtil2.setContext(ctx);
        Application app = (Application) ctx;
        try {
            app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        } catch (Throwable e) {
            FileUtil2.logThrowable(e);
            return false;
        }
        if (CrashSdkUtil.isActivityScanEnabled()) postActivityScan();
        return true;
    }

        /**
         * Case 100 maps each activity record to state 2 when either of its two Boolean fields is
         * true, and to 1 otherwise; any state 1 means foreground. An empty map leaves changed
         * false, so no foreground change is reported. A null Boolean field throws, is logged, and
         * leaves the scan without effect.
         */
        public static void handleTask(int what) {
        boolean changed = false;
        boolean foreground = true;
        boolean mr;
        Object loaded;
        switch (what) {
            case 100:
                loaded = findActivityRecords();
                if (loaded != null) {
                    Object records = getFieldValue(loaded, null, StringResolver.resolve(""));
                    if (records != null) {
                        try {
                            changed = false;
                            foreground = false;
                            for (Map.Entry<?, ?> entry : ((Map<?, ?>)records).entrySet()) {
                                Object record = entry.getValue();
                                if (record != null) {
                                    Object owner = getFieldValue(record, null, StringResolver.resolve(""));
                                    if (owner != null) {
                                        boolean stopped = (Boolean)getFieldValue(record, null, StringResolver.resolve(""));
                                        mr = (Boolean)getFieldValue(record, null, StringResolver.resolve(""));
                                        synchronized (activityStates) {
                                            int state = stopped || mr ? 2 : 1;
                                            if (state == 1) foreground = true;
                                            activityStates.put((Activity)owner, state);
                                        }
                                    }
                                }
                                changed = true;
                            }
                            if (changed) {
                                onForegroundChanged(foreground);
                            }
                            return;
                        } catch (Throwable e) {
                            FileUtil2.logThrowable(e);
                        }
                    }
                }
                break;
            case 101:
                try {
                    // A missing state file forces a reopen; the state is rewritten when that
                    // happens or when a flush was marked dirty.
                    stateNeedsReopen = !new File(getStateFilePath()).exists();
                    if (stateNeedsReopen || stateDirty) {
                        writeState(nextStateSnapshot());
                        stateDirty = false;
                    }
                } catch (Throwable e) {
                    FileUtil2.logThrowable(e);
                }
                return;
            // Case 102 only queues case 103, which deletes the flag file later on queue 1.
            case 102:
                TaskScheduler.post(1, new DelayedTask(103));
                return;
            case 103:
                try {
                    FileUtil2.deleteFile(new File(getFlagFilePath()));
                } catch (Throwable e) {
                    FileUtil2.logThrowable(e);
                }
                return;
            // Sends a timed report and code 102, then runs the resume hook only in the main
            // process.
            case 104:
                ReportManager.scheduleTimedReport();
                CrashFileManager.reportCode(102);
                if (checkMainProcess()) {
                    CrashSdkInfo.onResumeAfterLongBackground();
                    return;
                }
                break;
            default:
                assert false;
                break;
        }
    }

    /**
     * Looks only at fields declared directly on the given class, or on the object's own class when
     * none is given, so inherited fields are not found. Any failure is logged and returns null.
     */
    private static Object getFieldValue(Object obj, Class<?> clazz, String name) {
        if (obj == null) return null;
        if (clazz == null) clazz = obj.getClass();
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Throwable t) {
            FileUtil2.logThrowable(t);
            return null;
        }
    }

    /**
     * Holding the monitor on lockTarget keeps threads of this process apart, while the file lock
     * keeps processes apart. On the native path a negative descriptor fails at once, and the lock
     * is released only if it was taken. On the Java path the action still runs when the channel or
     * the lock cannot be obtained. Exceptions thrown by the action make the result false, and the
     * channel is always closed.
     */
    public static boolean runWithFileLock(Object lockTarget, String filePath, DelayedTask action) {
        synchronized (lockTarget) {
            if (nativeEnabled) {
                int fd = JNIBridge.nativeOpenFile(filePath);
                if (fd < 0) {
                    String msg = new StringBuilder(StringResolver.resolve("")).append(filePath).toString();
                    CrashLogger.errorWithThrowable(StringResolver.resolve(""), msg, null);
                    return false;
                }
                boolean locked = false;
                try {
                    locked = JNIBridge.nativeLockFile(fd, true);
                    return action.dispatch();
                } finally {
                    try {
                        if (locked) JNIBridge.nativeLockFile(fd, false);
                    } finally {
                        JNIBridge.nativeCloseFile(fd);
                    }
                }
            }
            File file = new File(filePath);
            if (!file.exists()) {
                try { file.createNewFile(); } catch (Exception e) { FileUtil2.logThrowable(e); }
            }
            java.nio.channels.FileChannel ch = null;
            FileLock fl = null;
            try {
                try {
                    ch = new RandomAccessFile(file, StringResolver.resolve("")).getChannel();
                } catch (Exception e) { FileUtil2.logThrowable(e); }
                if (ch != null) { try { fl = ch.lock(); } catch (Exception e) { FileUtil2.logThrowable(e); } }
                boolean result;
                try {
                    result = action.dispatch();
                } finally {
                    if (fl != null) { try { fl.release(); } catch (Exception e) { FileUtil2.logThrowable(e); } }
                }
                return result;
            } catch (Exception e) {
                // Exceptions from the action are logged and reported as failure
                FileUtil2.logThrowable(e);
                return false;
            } finally {
                FileUtil2.closeQuietly(ch);
            }
        }
    }

    // ---- members the lifecycle tracker and the stats-file manager call ----

    private static final String STATS_SUFFIX = ".st";
    private static final String PREVIOUS_SUFFIX = ".prev";

    /**
     * Entry point for callers that need the one-time state load done before reading any state.
     */
    static void initStates() {
        ensureStateLoaded();
    }

    /** System and isolated processes keep no crash stats. */
    static boolean isIgnoredProcess() {
        return isSystemProcess() || CrashSdkInfo.isRestrictedProcess();
    }

    /**
     * Stats may be sent only while uploads are enabled and no crash is pending.
     */
    static boolean canReportStats() {
        return CrashSdkUtil.isUploadEnabled() && !crashPending;
    }

    /**
     * The stats path goes through buildStatePath, so each process has its own ".st" file.
     */
    static String getStatsFilePath() {
        return buildStatePath(STATS_SUFFIX);
    }

    /** The stats file that the last run of this process left. */
    static String getPreviousStatsFilePath() {
        // Example: X.st becomes X.st.prev. That name does not end in ".st", so listStatsFiles
        // never returns it.
        return getStatsFilePath() + PREVIOUS_SUFFIX;
    }

    static File[] listStatsFiles() {
        return listFilesEndingWith(STATS_SUFFIX);
    }

    /** Stats files of the other processes and of earlier runs. */
    static File[] listPreviousStatsFiles() {
        File[] all = listFilesEndingWith(STATS_SUFFIX);
        if (all == null) {
            return null;
        }
        // Absolute paths are compared so that the current process's own stats file is excluded
        // even when listFiles reports it in another form. Example: with a.st and b.st present and
        // b.st being current, only a.st is returned.
        String current = new File(getStatsFilePath()).getAbsolutePath();
        ArrayList<File> result = new ArrayList<File>();
        for (File f : all) {
            if (!f.getAbsolutePath().equals(current)) {
                result.add(f);
            }
        }
        return result.toArray(new File[result.size()]);
    }
}
