/*
 * Keeps process-wide registries of extra crash-report data: header key/value pairs, dump file
 * paths, string callbacks, registered threads and bounded line caches. Each registry is an
 * insertion-ordered key list plus a map, and both are guarded by the map's monitor. The add
 * methods apply per-type quotas on the Java (16), native (1), unexp (256) and ANR (0x100000) bits,
 * mirror the entry through JNIBridge when the native layer is enabled, and drop any bits the
 * native side does not confirm. The sync methods later replay whole registries to native, and the
 * write methods stream selected entries into a report stream, catching errors per entry. onTask
 * runs delayed task 201, which sends a native dump command and reschedules itself, and task 202,
 * which compares SDK version strings and may reset state.
 */
package com.uc.crashsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.uc.crashsdk.export.LogType;
import com.uc.crashsdk.report.CrashLogger;
import com.uc.crashsdk.report.DelayedTask;
import com.uc.crashsdk.report.FileCodec;
import com.uc.crashsdk.report.FileUtil2;
import com.uc.crashsdk.report.TaskScheduler;

import java.io.File;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

public class CrashInfoStore {
    /**
     * Package queried by loadPackageInfo through PackageManager; the empty default stays until
     * something assigns it.
     */
    public static String packageName = "";
    public static String processName = "";

    /**
     * Holds header values; headerKeys keeps first-insertion order for output. Both are read and
     * written only under the headerInfos monitor.
     */
    private static final Map<String, String> headerInfos = new HashMap<>();
    private static final List<String> headerKeys = new ArrayList<>();
    
    private static String sdkVersionInfo = "";
    /**
     * versionName null and versionCode -1 are "not loaded" sentinels that trigger loadPackageInfo
     * lazily.
     */
    private static String versionName = null;
    private static int versionCode = -1;
    /**
     * Set only by a successful loadPackageInfo; it stays 0 until then.
     */
    private static long lastUpdateTime = 0;

    // key -> {type flags, file path, read, convert, delete after writing}
    private static final HashMap<String, Object[]> dumpFiles = new HashMap<>();
    /**
     * Insertion order for sync and write passes. A key is appended only when no earlier entry with
     * type bits existed for it.
     */
    private static final List<String> dumpFileKeys = new ArrayList<>();
    /**
     * Each per-type counter counts keys that gained that type bit. Once a counter reaches its max,
     * later keys asking for that type lose the bit instead of failing outright.
     */
    private static final int DUMP_FILE_JAVA_MAX = 10;
    private static int javaDumpCount = 0;
    private static final int DUMP_FILE_NATIVE_MAX = 10;
    private static int nativeDumpCount = 0;
    private static final int DUMP_FILE_UNEXP_MAX = 10;
    private static int unexpDumpCount = 0;
    private static final int DUMP_FILE_ANR_MAX = 10;
    private static int anrDumpCount = 0;
    /**
     * Byte budget across all dump files in one writeDumpFiles pass (150 KiB);
     * DUMP_FILE_CONTENT_SIZE_MAX_SINGLE caps any single file at 20 KiB.
     */
    private static final int DUMP_FILE_CONTENT_SIZE_MAX = 153600;
    private static final int DUMP_FILE_CONTENT_SIZE_MAX_SINGLE = 20480;
    
    // key -> {type flags, callback, callback timeout, max length}
    private static final HashMap<String, Object[]> callbackInfos = new HashMap<>();
    /**
     * Callback keys in registration order; getJavaCallbackNames additionally locks this list
     * itself.
     */
    private static final List<String> callbackKeys = new ArrayList<>();
    /**
     * Total Java callbacks allowed. The delay max below limits both timed callbacks and untimed
     * ones (total minus timed), so up to 8 only when both kinds are used.
     */
    private static final int CALLBACK_JAVA_MAX = 8;
    private static int javaCallbackCount = 0;
    private static final int CALLBACK_NATIVE_MAX = 6;
    private static int nativeCallbackCount = 0;
    private static final int CALLBACK_UNEXP_MAX = 6;
    private static int unexpCallbackCount = 0;
    private static final int CALLBACK_ANR_MAX = 6;
    private static int anrCallbackCount = 0;

    /**
     * Caps callbacks registered with a nonzero callbackMs; those are later fetched through native
     * with a timeout instead of being run directly.
     */
    private static final int CALLBACK_JAVA_DELAY_MAX = 6;
    private static int timedJavaCallbackCount = 0;
    private static final int CALLBACK_NATIVE_DELAY_MAX = 4;
    private static int timedNativeCallbackCount = 0;

    // thread id -> {weak thread reference, name}
    private static final SparseArray<Object[]> threadInfos = new SparseArray<>();
    /**
     * Thread ids in first-registration order; threadInfos values are {WeakReference<Thread>,
     * name}.
     */
    private static final List<Integer> threadIds = new ArrayList<>();

    // key -> {max line count, type flags, cached lines}
    private static final HashMap<String, Object[]> cachedInfos = new HashMap<>();
    /**
     * Cache keys in creation order; each cache value is {maxCount, flags, List<String> lines}, so
     * flags sit at index 1 here, unlike the other registries.
     */
    private static final List<String> cachedKeys = new ArrayList<>();
    private static final int CACHED_JAVA_MAX = 8;
    private static int cachedJavaCount = 0;
    private static final int CACHED_NATIVE_MAX = 8;
    private static int cachedNativeCount = 0;
    private static final int CACHED_ANR_MAX = 8;
    private static int cachedAnrCount = 0;
    /**
     * Upper bound on maxCount accepted by createCachedInfo; larger values are rejected with an
     * error log.
     */
    private static final int CACHED_INFO_COUNT_MAX = 1500;

    /**
     * Task 201 sends its native command only when this and nativeEnabled are both true.
     */
    static boolean sdkStarted = false;
    /**
     * A single reusable task instance, so scheduleReport can cancel it or test whether it is
     * already pending.
     */
    private static Runnable dumpTask = new DelayedTask(201);
    /**
     * Guards getSdkVersionInfo so the tmp file is read at most once per process.
     */
    private static boolean versionLoaded = false;
    private static boolean refreshScheduled = false;
    private static boolean environmentLogged = false;

    /**
     * Returns the cached name, or loads package info on first use. On load failure it returns ""
     * and leaves versionName null, so the next call tries again.
     */
    public static String getVersionName() {
        if (versionName != null) {
            return versionName;
        }
        if (loadPackageInfo()) {
            return versionName;
        }
        return "";
    }

    static long getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    /**
     * -1 means not loaded. If loading fails the field stays -1 and -1 is returned, so each call
     * retries.
     */
    static int getVersionCode() {
        if (versionCode == -1) {
            loadPackageInfo();
        }
        return versionCode;
    }

    /**
     * Builds one line per header (key, a resolved string, then the value, which is omitted when
     * null) in insertion order, then appends formatted header extras and writes the whole text
     * encoded to the Java dir path. The lock is held only while reading the registry.
     */
    static void dumpHeaderInfo() {
        StringBuilder builder = new StringBuilder();
        synchronized (headerInfos) {
            for (String key : headerKeys) {
                String info = headerInfos.get(key);
                builder.append(key);
                builder.append(StringResolver.resolve(""));
                if (info != null) {
                    builder.append(info);
                }
                builder.append("\n");
            }
        }
        builder.append(String.format(Locale.US, StringResolver.resolve(""), CrashSdkInfo.getHeaderExtra()));
        FileCodec.writeEncodedText(CrashStateManager.getJavaDirPath(), builder.toString());
    }

    /**
     * Replays every header, in insertion order, to native so the native side holds the same set
     * the Java registry holds.
     */
    static void syncHeaderInfoToNative() {
        assert CrashStateManager.nativeEnabled;
        synchronized (headerInfos) {
            for (String key : headerKeys) {
                String value = headerInfos.get(key);
                JNIBridge.nativeAddHeaderInfo(key, value);
            }
        }
    }

    public static byte[] emptyBytes() {
        return new byte[] {};
    }
    
    /**
     * Passes only entries carrying a native, unexp or ANR bit (mask 0x100101); Java-only entries
     * stay on the Java side. The stored flags go as the fifth native argument, after read and
     * convert.
     */
    static void syncDumpFilesToNative() {
        assert CrashStateManager.nativeEnabled;
        synchronized (dumpFiles) {
            for (String key : dumpFileKeys) {
                Object[] data = dumpFiles.get(key);
                int flags = (Integer) data[0];
                if ((flags & 0x100101) != 0) {
                    JNIBridge.nativeAddDumpFile(key, (String) data[1],
                            (Boolean) data[2], (Boolean) data[3], (Integer) data[0], (Boolean) data[4]);
                }
            }
        }
    }

    /**
     * Joins keys of Java-flagged dump files in registration order, with a resolved string between
     * them. Returns "" when there are none.
     */
    static String getJavaDumpFileNames() {
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        synchronized (dumpFiles) {
            for (String key : dumpFileKeys) {
                Object[] data = dumpFiles.get(key);
                int flags = (Integer) data[0];
                if (LogType.isForJava(flags)) {
                    if (!isFirst) {
                        result.append(StringResolver.resolve(""));
                    }
                    result.append(key);
                    isFirst = false;
                }
            }
        }
        return result.toString();
    }

    /**
     * Same 0x100101 filter as dump files. Native receives the timeout (data[2]) and max length
     * (data[3]) but not the Callable itself.
     */
    static void syncCallbackInfoToNative() {
        assert CrashStateManager.nativeEnabled;
        synchronized (callbackInfos) {
            for (String key : callbackKeys) {
                Object[] data = callbackInfos.get(key);
                int flags = (Integer) data[0];
                if ((flags & 0x100101) != 0) {
                    JNIBridge.nativeAddCallbackInfo(key, flags, (Long) data[2], (Integer) data[3]);
                }
            }
        }
    }

    /**
     * Same output format as getJavaDumpFileNames, for callbacks. Both callbackInfos and
     * callbackKeys are locked for the traversal.
     */
    static String getJavaCallbackNames() {
        boolean isFirst = true;
        synchronized (callbackInfos) {
            StringBuilder result = new StringBuilder();
            synchronized (callbackKeys) {
                for (String key : callbackKeys) {
                    Object[] data = callbackInfos.get(key);
                    int flags = (Integer) data[0];
                    if (LogType.isForJava(flags)) {
                        if (!isFirst) {
                            result.append(StringResolver.resolve(""));
                        }
                        result.append(key);
                        isFirst = false;
                    }
                }
            }
            return result.toString();
        }
    }

    /**
     * Recreates each native- or ANR-flagged cache (mask 0x100001) on the native side, then pushes
     * its buffered lines oldest first. It stops at the first line native rejects and pushes
     * nothing when creation returns 0.
     */
    static void syncCachedInfoToNative() {
        assert CrashStateManager.nativeEnabled;
        synchronized (cachedInfos) {
            for (String key : cachedKeys) {
                Object[] data = cachedInfos.get(key);
                int maxCount = (Integer) data[0];
                int flags = (Integer) data[1];
                // Lines buffered on the Java side for this key, in arrival order.
                List<String> cachedlines = (List<String>) data[2];
                if ((flags & 0x100001) != 0) {
                    int nativeCachedInfo = JNIBridge.nativeCreateCachedInfo(key, maxCount, flags);
                    if (nativeCachedInfo != 0) {
                        for (String item: cachedlines) {
                            if (!JNIBridge.nativeAddCachedInfo(key, item)) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors getJavaDumpFileNames for caches, reading flags from index 1 to match the cache
     * layout.
     */
    static String getJavaCachedNames() {
        boolean isFirst = true;
        StringBuilder result = new StringBuilder();
        synchronized (cachedInfos) {
            for (String key: cachedKeys) {
                Object[] data = cachedInfos.get(key);
                int flags = (Integer) data[1];
                if (LogType.isForJava(flags)) {
                    if (!isFirst) {
                        result.append(StringResolver.resolve(""));
                    }
                    result.append(key);
                    isFirst = false;
                }
            }
        }
        return result.toString();
    }

    /**
     * Reads the stored version string once; a null read becomes "". Because versionLoaded is set
     * regardless, a file written later in the process is not re-read here.
     */
    static String getSdkVersionInfo() {
        if (!versionLoaded) {
            sdkVersionInfo = FileCodec.readDecodedText(CrashStateManager.getTmpDirPath());
            versionLoaded = true;
            if (sdkVersionInfo == null) {
                sdkVersionInfo = "";
            }
        }
        return sdkVersionInfo;
    }

    /**
     * The first call posts task 202 and marks it scheduled. Later calls only push the in-memory
     * sdkVersionInfo to native under key 128, which may still be "" if 202 has not run yet.
     */
    public static void refreshVersionInfo() {
        logEnvironmentInfo();
        if (refreshScheduled) {
            if (CrashStateManager.nativeEnabled) {
                JNIBridge.set(128, sdkVersionInfo);
            }
            return;
        }
        refreshScheduled = true;
        TaskScheduler.post(0, new DelayedTask(202));
    }

    /**
     * On success it sets versionName, lastUpdateTime and versionCode together. Any Throwable (for
     * example a package-not-found error) is reported and false is returned with the fields
     * unchanged.
     */
    private static boolean loadPackageInfo() {
        try {
            Context context = FileUtil2.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            lastUpdateTime = info.lastUpdateTime;
            versionCode = info.versionCode;
            return true;
        } catch (Throwable e) {
            FileUtil2.reportThrowable(e);
        }
        return false;
    }

    /**
     * Writes three tagged info lines at most once. It is skipped while logging is disabled or when
     * native is off but sending is on. environmentLogged is set only after writing, so a skipped
     * call lets a later one try again.
     */
    private static void logEnvironmentInfo() {
        if (environmentLogged) {
            return;
        }
        if (!CrashSdkInfo.isLogEnabled()) {
            return;
        }
        if (!CrashStateManager.nativeEnabled && CrashStateManager.sendEnabled) {
            return;
        }
        // Version, sub-version and build id formatted into one string for the second log line.
        String sdkVersion = String.format(Locale.US,
                StringResolver.resolve(""),
                CrashSdkUtil.getSdkVersion(), CrashSdkUtil.getSdkSubVersion(), CrashSdkUtil.getSdkBuildId());
        CrashLogger.infoWithTagNative(StringResolver.resolve(""),
                StringResolver.resolve("") + CrashSdkInfo.getRuntimeInfo());
        CrashLogger.infoWithTagNative(StringResolver.resolve(""),
                StringResolver.resolve("") + sdkVersion);
        CrashLogger.infoWithTagNative(StringResolver.resolve(""),
                StringResolver.resolve("") + CrashSdkInfo.getBuildInfo());
        environmentLogged = true;
    }

    /**
     * Callers in this class hold the callbackInfos monitor. For an unknown key the text is a
     * resolved prefix plus the key. A stored Callable is invoked, and without one CrashCallbacks
     * supplies the content. A throwing callback yields resolved text plus its stack trace, and an
     * empty result becomes a resolved placeholder, so the builder is never empty unless that step
     * itself throws.
     */
    private static StringBuilder buildCallbackContent(String key, boolean forCmd) {
        StringBuilder builder = new StringBuilder();
        try {
            Object[] data = callbackInfos.get(key);
            try {
                String callbackInfo;
                if (data == null) {
                    callbackInfo = StringResolver.resolve("") + key;
                } else {
                    Callable<String> callback = (Callable<String>) data[1];
                    if (callback != null) {
                        callbackInfo = callback.call();
                    } else {
                        callbackInfo = CrashCallbacks.getCallbackInfo(key, forCmd);
                    }
                }
                if (callbackInfo != null) {
                    builder.append(callbackInfo);
                }
            } catch (Throwable e) {
                builder.append(StringResolver.resolve(""));
                builder.append(Log.getStackTraceString(e));
            }
        } catch (Throwable e) {
            FileUtil2.handleThrowable(e);
        }
        try {
            if (builder.length() == 0) {
                builder.append(StringResolver.resolve(""));
            }
        } catch (Throwable e) {
            FileUtil2.handleThrowable(e);
        }
        return builder;
    }

    /**
     * A new key is appended to the order list; an existing key keeps its position and only its
     * value changes. Native is updated immediately, and onHeaderInfoChanged runs while the lock is
     * still held.
     */
    public static void addHeaderInfo(String key, String value) {
        synchronized (headerInfos) {
            if (!headerInfos.containsKey(key)) {
                headerKeys.add(key);
            }
            headerInfos.put(key, value);
            if (CrashStateManager.nativeEnabled) {
                JNIBridge.nativeAddHeaderInfo(key, value);
            }
            CrashSdkInfo.onHeaderInfoChanged();
        }
    }

    /**
     * Returns null for empty input. The limit 20 yields at most 20 pieces, the last holding any
     * remainder, and empty pieces are dropped, so "a", sep, sep, "b" gives [a, b].
     */
    static ArrayList<String> splitLines(String text) {
        if (FileUtil2.isEmpty(text)) {
            return null;
        }
        String[] lines = text.split(StringResolver.resolve(""), 20);
        ArrayList<String> result = new ArrayList<>();
        for (String line : lines) {
            if (FileUtil2.isEmpty(line)) {
                continue;
            }
            result.add(line);
        }
        return result;
    }

    /**
     * Streaming form of the header dump for a report. Each key is encoded and written separately,
     * so an encoding or I/O error becomes an inline error entry and the remaining keys are still
     * written.
     */
    static void writeHeaderInfo(OutputStream outputStream, String encoding) {
        synchronized (headerInfos) {
            for (String key : headerKeys) {
                try {
                    StringBuilder builder = new StringBuilder(11);
                    builder.append(key);
                    builder.append(StringResolver.resolve(""));
                    String info = headerInfos.get(key);
                    if (info != null) {
                        builder.append(info);
                    }
                    builder.append("\n");
                    byte[] raw = builder.toString().getBytes(encoding);
                    outputStream.write(raw);
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
            }
        }
    }

    /**
     * Values are cut to 2048 chars. The return bits say where the line landed: 16 when the cache
     * is Java-flagged; native and ANR bits when the Java buffer holds it while native is off, or
     * when native accepts it while native is on. An unknown key leaves flags at 0, so 0 is
     * returned even if native accepts the line.
     */
    public static int addCachedLine(String key, String value) {
        if (key == null || value == null) {
            return 0;
        }
        if (value.length() > 2048) {
            value = value.substring(0, 2048);
        }
        synchronized (cachedInfos) {
            Object[] data = cachedInfos.get(key);
            int typeFlags = 0;
            int flags;
            if (data != null) {
                int maxCount = (Integer) data[0];
                flags = (Integer) data[1];
                List<String> cachedLinesNotNative = (List<String>) data[2];
                // Ring behaviour: at capacity the oldest line goes first. With maxCount 3 holding
                // a, b, c, adding d leaves b, c, d.
                if (cachedLinesNotNative.size() >= maxCount) {
                    cachedLinesNotNative.remove(0);
                }
                cachedLinesNotNative.add(value);
                if (LogType.isForJava(flags)) {
                    typeFlags = LogType.addType(typeFlags, 16);
                }
                if (!CrashStateManager.nativeEnabled) {
                    if (LogType.isForNative(flags)) {
                        typeFlags = LogType.addType(typeFlags, 1);
                    }
                    if (LogType.isForANR(flags)) {
                        typeFlags = LogType.addType(typeFlags, 1048576);
                    }
                }
            } else {
                flags = 0;
            }
            // With native on, native and ANR bits depend only on native's answer, not on the Java
            // buffer.
            if (CrashStateManager.nativeEnabled) {
                if (JNIBridge.nativeAddCachedInfo(key, value)) {
                    if (LogType.isForNative(flags)) {
                        typeFlags = LogType.addType(typeFlags, 1);
                    }
                    if (LogType.isForANR(flags)) {
                        typeFlags = LogType.addType(typeFlags, 1048576);
                    }
                }
            }
            return typeFlags;
        }
    }

    /**
     * Rejects null key or path and keys over 256 chars, the last with an error log. New flags are
     * merged with any existing ones through LogType.addType, and only bits new to this key consume
     * quota.
     */
    public static int addDumpFile(String key, String value, boolean read,
                                  boolean convert, int flags, boolean shouldDelete) {
        if (key == null) {
            return 0;
        }
        if (value == null) {
            return 0;
        }
        if (key.length() > 256) {
            String errorMsg = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMsg, null);
            return 0;
        }
        synchronized (dumpFiles) {
            int requestedFlags = flags;
            int typeFlags = 0;
            if (dumpFiles.containsKey(key)) {
                Object[] data = dumpFiles.get(key);
                typeFlags = (Integer) data[0];
                flags = LogType.addType(typeFlags, flags);
            }
            // Quota check per type: a bit already held by this key is free. A new bit either
            // increments its counter or is removed when the counter is at its max of 10.
            if (LogType.isForJava(flags) && !LogType.isForJava(typeFlags)) {
                if (javaDumpCount >= DUMP_FILE_JAVA_MAX) {
                    flags = LogType.removeType(flags, 16);
                } else {
                    javaDumpCount++;
                }
            }
            if (LogType.isForNative(flags) && !LogType.isForNative(typeFlags)) {
                if (nativeDumpCount >= DUMP_FILE_NATIVE_MAX) {
                    flags = LogType.removeType(flags, 1);
                } else {
                    nativeDumpCount++;
                }
            }
            if (LogType.isForUnexp(flags) && !LogType.isForUnexp(typeFlags)) {
                if (unexpDumpCount >= DUMP_FILE_UNEXP_MAX) {
                    flags = LogType.removeType(flags, 256);
                } else {
                    unexpDumpCount++;
                }
            }
            if (LogType.isForANR(flags) && !LogType.isForANR(typeFlags)) {
                if (anrDumpCount >= DUMP_FILE_ANR_MAX) {
                    flags = LogType.removeType(flags, 1048576);
                } else {
                    anrDumpCount++;
                }
            }
            // Mask 0x100111 is ANR, unexp, Java or native. If every bit was refused, nothing is
            // stored and the trimmed flags are returned.
            boolean mayNative = (flags & 0x100111) != 0;
            if (!mayNative) {
                return flags;
            }
            if (typeFlags == 0) {
                dumpFileKeys.add(key);
            }
            if (CrashStateManager.nativeEnabled) {
                // Native sees only this call's requested bits. Any native, unexp or ANR bit it
                // does not echo back is removed from the merged flags, while the Java bit is never
                // affected by native.
                if ((requestedFlags & 0x100101) != 0) {
                    int nativeLogType = JNIBridge.nativeAddDumpFile(key, value, read,
                            convert, requestedFlags, shouldDelete);
                    if (!LogType.isForNative(nativeLogType)) {
                        flags = LogType.removeType(flags, 1);
                    }
                    if (!LogType.isForUnexp(nativeLogType)) {
                        flags = LogType.removeType(flags, 256);
                    }
                    if (!LogType.isForANR(nativeLogType)) {
                        flags = LogType.removeType(flags, 1048576);
                    }
                }
            }
            // Stored layout is {flags, path, read, convert, deleteAfterWrite}; re-adding a key
            // replaces path and options too.
            dumpFiles.put(key, new Object[]{flags, value, read, convert, shouldDelete});
            return flags;
        }
    }

    /**
     * With nameList null, Java-flagged caches are written; otherwise only caches whose key is
     * listed, whatever their flags. Each cache writes a formatted header (key, line count, max),
     * its lines one per row, then a blank line and delim, and each part has its own error
     * handling.
     */
    static void writeCachedInfo(OutputStream outputStream, String encoding,
                                String delim, ArrayList<String> nameList) {
        synchronized (cachedInfos) {
            for (String key : cachedKeys) {
                Object[] data = cachedInfos.get(key);
                int maxCount = (Integer) data[0];
                int flags = (Integer) data[1];
                List<String> cachedLinesNotNative = (List<String>) data[2];
                boolean isHit = nameList == null ? LogType.isForJava(flags) : containsName(nameList, key);
                if (isHit) {
                    try {
                        String header = String.format(Locale.US,
                                StringResolver.resolve(""),
                                key, cachedLinesNotNative.size(), maxCount);
                        byte[] raw = header.getBytes(encoding);
                        outputStream.write(raw);
                    } catch (Throwable e) {
                        CrashSdkInfo.writeError(e, outputStream);
                    }
                    try {
                        for (String line : cachedLinesNotNative) {
                            byte[] raw = line.getBytes(encoding);
                            outputStream.write(raw);
                            byte[] ls = "\n".getBytes(encoding);
                            outputStream.write(ls);
                        }
                    } catch (Throwable e) {
                        CrashSdkInfo.writeError(e, outputStream);
                    }
                    try {
                        byte[] ls = "\n".getBytes(encoding);
                        outputStream.write(ls);
                        byte[] raw = delim.getBytes(encoding);
                        outputStream.write(raw);
                    } catch (Throwable e) {
                        CrashSdkInfo.writeError(e, outputStream);
                    }
                }
            }
            // For an external SDK, listed names with no matching cache get a missing-name entry so
            // the requester sees what was absent.
            if (nameList != null && CrashSdkInfo.isExternalSdk()) {
                for (String key: nameList) {
                    if (!containsName(cachedKeys, key)) {
                        String invalidKey = StringResolver.resolve("");
                        CrashSdkInfo.writeMissingName(outputStream, invalidKey, key);
                    }
                }
            }
        }
    }

    /**
     * Writes registered dump files in order with a shared byte budget. A null nameList means
     * exception priority: Java-flagged entries are selected and files flagged for deletion are
     * removed afterwards, unless this is an external SDK.
     */
    static void writeDumpFiles(OutputStream outputStream, String encoding,
                               ArrayList<String> nameList) {
        boolean isExceptionPriority = nameList == null;
        boolean isExternalSdk = CrashSdkInfo.isExternalSdk();
        synchronized (dumpFiles) {
            int written = 0;
            for (String key : dumpFileKeys) {
                try {
                    Object[] data = dumpFiles.get(key);
                    boolean isHit = nameList == null ?
                            LogType.isForJava(((Integer) data[0])) : containsName(nameList, key);
                    if (!isHit) {
                        continue;
                    }
                    // The convert flag makes the key appear as a title line before the content.
                    if ((Boolean) data[3]) {
                        byte[] raw = (key + "\n").getBytes(encoding);
                        outputStream.write(raw);
                    }
                    // Clamping keeps leftSize from going negative. Example: after seven full
                    // 20480-byte files written is 143360, so the eighth file gets min(20480,
                    // 10240) = 10240 and any later file gets 0.
                    if (written > DUMP_FILE_CONTENT_SIZE_MAX) {
                        written = DUMP_FILE_CONTENT_SIZE_MAX;
                    }
                    int leftSize = DUMP_FILE_CONTENT_SIZE_MAX - written;
                    final int maxLength = Math.min(DUMP_FILE_CONTENT_SIZE_MAX_SINGLE, leftSize);
                    boolean read = (Boolean) data[2];
                    String filePath = (String) data[1];
                    boolean deleteAfterRead = (Boolean) data[4];
                    // In an external SDK, only paths starting with a resolved prefix are read
                    // inline; other paths are written as a reference carrying the same limit and
                    // options.
                    if (!isExternalSdk || filePath.startsWith(StringResolver.resolve(""))) {
                        if (read) {
                            written += CrashSdkInfo.writeFileContent(outputStream, filePath, maxLength);
                        } else {
                            written += CrashSdkInfo.writeFileContentDirect(outputStream, filePath, maxLength);
                        }
                    } else {
                        CrashSdkInfo.writeDumpFileRef(outputStream, StringResolver.resolve(""), filePath,
                                maxLength, read, deleteAfterRead);
                    }
                    if (deleteAfterRead && isExceptionPriority && !isExternalSdk) {
                        File removeFile = new File(filePath);
                        if (removeFile.exists()) {
                            removeFile.delete();
                        }
                    }
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
            }
            if (nameList != null && isExternalSdk) {
                for (String key: nameList) {
                    if (!containsName(dumpFileKeys, key)) {
                        String invalidKey = StringResolver.resolve("");
                        CrashSdkInfo.writeMissingName(outputStream, invalidKey, key);
                    }
                }
            }
        }
    }

    /**
     * Renders one cache like writeCachedInfo does (formatted header, then each line plus a
     * newline) but returns it as a string. It reads data without a null check, so the key must
     * already be registered.
     */
    static String getCachedInfoText(String key) {
        StringBuilder builder = new StringBuilder();
        synchronized (cachedInfos) {
            Object[] data = cachedInfos.get(key);
            int maxCount = (Integer) data[0];
            List<String> cachedLinesNotNative = (List<String>) data[2];
            builder.append(String.format(Locale.US,
                    StringResolver.resolve(""),
                    key, cachedLinesNotNative.size(), maxCount));
            for (String line: cachedLinesNotNative) {
                builder.append(line);
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Returns null for an unknown key. Otherwise it formats the path, a resolved string, and the
     * read and convert options as 1 or 0.
     */
    static String getDumpFileText(String key) {
        synchronized (dumpFiles) {
            Object[] data = dumpFiles.get(key);
            if (data == null) {
                return null;
            }
            String file = (String) data[1];
            boolean read = (Boolean) data[2];
            boolean convert = (Boolean) data[3];
            return String.format(Locale.US,
                    StringResolver.resolve(""),
                    file, StringResolver.resolve(""),
                    read ? 1 : 0, convert ? 1 : 0);
        }
    }

    /**
     * Null or empty names never match; otherwise a linear exact-equality scan.
     */
    private static boolean containsName(List<String> nameList, String name) {
        if (FileUtil2.isEmpty(name)) {
            return false;
        }
        for (String nameRuntime : nameList) {
            if (name.equals(nameRuntime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-registering a key that gains no new bits returns at once, and the stored Callable,
     * timeout and max length are not replaced. The *Found flags record which counters this call
     * raised, so a native rejection below can refund exactly those.
     */
    public static int addCallbackInfo(String key, int flags, Callable<String> callback,
                                      long callbackMs, int maxLength) {
        if (key == null) {
            return 0;
        }
        synchronized (callbackInfos) {
            int requestedFlags = flags;
            int typeFlags = 0;
            if (callbackInfos.containsKey(key)) {
                Object[] data = callbackInfos.get(key);
                typeFlags = (Integer) data[0];
                flags = LogType.addType(typeFlags, flags);
                if (typeFlags == flags) {
                    return typeFlags;
                }
            }
            boolean isNewJava = LogType.isForJava(flags) && !LogType.isForJava(typeFlags);
            boolean isNewNative = LogType.isForNative(flags) && !LogType.isForNative(typeFlags);
            boolean isNewANR = LogType.isForANR(flags) && !LogType.isForANR(typeFlags);
            boolean isNewUnexp = LogType.isForUnexp(flags) && !LogType.isForUnexp(typeFlags);

            boolean removeNativeFound = false;
            boolean timedNativeFound = false;
            boolean removeANRFound = false;
            boolean removeUnexpFound = false;
            // Java quota: at most 8 in total, at most 6 timed, and untimed (total minus timed) at
            // most 6. With 6 untimed registered, a 7th untimed one loses bit 16, but a timed one
            // is still accepted.
            if (isNewJava) {
                boolean removeJava = false;
                if (javaCallbackCount >= CALLBACK_JAVA_MAX) {
                    removeJava = true;
                } else {
                    if (callbackMs != 0) {
                        if (timedJavaCallbackCount >= CALLBACK_JAVA_DELAY_MAX) {
                            removeJava = true;
                        } else {
                            timedJavaCallbackCount++;
                            javaCallbackCount++;
                        }
                    } else {
                        if ((javaCallbackCount - timedJavaCallbackCount) >= CALLBACK_JAVA_DELAY_MAX) {
                            removeJava = true;
                        } else {
                            javaCallbackCount++;
                        }
                    }
                }
                if (removeJava) {
                    flags = LogType.removeType(flags, 16);
                }
            }
            // Native follows the same scheme with a total of 6, a timed limit of 4 and an untimed
            // limit of 4.
            if (isNewNative) {
                boolean removeNative = false;
                if (nativeCallbackCount >= CALLBACK_NATIVE_MAX) {
                    removeNative = true;
                } else {
                    if (callbackMs != 0) {
                        if (timedNativeCallbackCount >= CALLBACK_NATIVE_DELAY_MAX) {
                            removeNative = true;
                        } else {
                            timedNativeCallbackCount++;
                            nativeCallbackCount++;
                            removeNativeFound = true;
                            timedNativeFound = true;
                        }
                    } else {
                        if ((nativeCallbackCount - timedNativeCallbackCount) >= CALLBACK_NATIVE_DELAY_MAX) {
                            removeNative = true;
                        } else {
                            nativeCallbackCount++;
                            removeNativeFound = true;
                        }
                    }
                }
                if (removeNative) {
                    flags = LogType.removeType(flags, 1);
                }
            }
            // ANR and unexp each have a plain limit of 6, with no timed distinction.
            if (isNewANR) {
                if (anrCallbackCount >= CALLBACK_ANR_MAX) {
                    flags = LogType.removeType(flags, 1048576);
                } else {
                    anrCallbackCount++;
                    removeANRFound = true;
                }
            }
            if (isNewUnexp) {
                if (unexpCallbackCount >= CALLBACK_UNEXP_MAX) {
                    flags = LogType.removeType(flags, 256);
                } else {
                    unexpCallbackCount++;
                    removeUnexpFound = true;
                }
            }

            // Nothing is stored when every requested bit was refused, so the caller can tell from
            // the result that registration failed.
            boolean mayNative = (flags & 0x100111) != 0;
            if (!mayNative) {
                return flags;
            }
            // typeFlags is 0 only for a key without stored bits, which keeps callbackKeys free of
            // repeats for normally registered keys.
            if (typeFlags == 0) {
                callbackKeys.add(key);
            }
            if (CrashStateManager.nativeEnabled) {
                if ((requestedFlags & 0x100101) != 0) {
                    int nativeLogType = JNIBridge.nativeAddCallbackInfo(key,
                            requestedFlags, callbackMs, maxLength);
                    // Give back the quota taken above when native side rejects the type
                    if (!LogType.isForNative(nativeLogType)) {
                        flags = LogType.removeType(flags, 1);
                        if (removeNativeFound) {
                            nativeCallbackCount--;
                        }
                        if (timedNativeFound) {
                            timedNativeCallbackCount--;
                        }
                    }
                    if (!LogType.isForANR(nativeLogType)) {
                        flags = LogType.removeType(flags, 1048576);
                        if (removeANRFound) {
                            anrCallbackCount--;
                        }
                    }
                    if (!LogType.isForUnexp(nativeLogType)) {
                        flags = LogType.removeType(flags, 256);
                        if (removeUnexpFound) {
                            unexpCallbackCount--;
                        }
                    }
                }
            }
            // Stored layout is {flags, Callable, timeout ms, max length}; a nonzero timeout routes
            // later reads through native.
            callbackInfos.put(key, new Object[]{flags, callback, callbackMs, maxLength});
            return flags;
        }
    }

    /**
     * Selection follows the same null-or-listed rule as writeCachedInfo. Each selected entry
     * writes its key line, then its content, then a newline and delim. A failure inside the
     * content block still writes the trailing delim, so entries stay separated.
     */
    static void writeCallbackInfo(OutputStream outputStream, String encoding,
                                  String delim, ArrayList<String> nameList) {
        synchronized (callbackInfos) {
            for (String key : callbackKeys) {
                try {
                    Object[] data = callbackInfos.get(key);
                    int flags = (Integer) data[0];
                    boolean isHit = nameList == null ?
                            LogType.isForJava(flags) : containsName(nameList, key);
                    if (!isHit) {
                        continue;
                    }
                    String name = key + "\n";
                    byte[] raw = name.getBytes(encoding);
                    outputStream.write(raw);
                    long timeout = (Long) data[2];
                    String content;
                    // A timed callback is fetched through native with the stored timeout and max
                    // length; an untimed one runs on this thread through buildCallbackContent.
                    if (timeout != 0) {
                        content = JNIBridge.nativeGetCallbackInfo(key,
                                timeout, (Integer) data[3], false);
                    } else {
                        content = buildCallbackContent(key, false).toString();
                    }
                    if (content != null && content.length() > 0) {
                        raw = content.getBytes(encoding);
                    } else {
                        raw = StringResolver.resolve("").getBytes(encoding);
                    }
                    outputStream.write(raw);
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
                try {
                    byte[] ls = "\n".getBytes(encoding);
                    outputStream.write(ls);
                    byte[] raw = delim.getBytes(encoding);
                    outputStream.write(raw);
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
            }
            if (nameList != null && CrashSdkInfo.isExternalSdk()) {
                for (String key: nameList) {
                    if (!containsName(callbackKeys, key)) {
                        String invalidKey = StringResolver.resolve("");
                        CrashSdkInfo.writeMissingName(outputStream, invalidKey, key);
                    }
                }
            }
        }
    }

    /**
     * Same timed/untimed dispatch as writeCallbackInfo, with forCmd passed through. The key must
     * already be registered.
     */
    static String getCallbackContent(String key, boolean forCmd) {
        synchronized (callbackInfos) {
            Object[] data = callbackInfos.get(key);
            long callbackMs =  (Long) data[2];
            return callbackMs != 0
                    ? JNIBridge.nativeGetCallbackInfo(key, callbackMs, (Integer) data[3], forCmd)
                    : buildCallbackContent(key, forCmd).toString();
        }
    }

    /**
     * The thread id is narrowed to int for the SparseArray key. Re-registration replaces the name
     * and reference but keeps the original order position. The WeakReference means the registry
     * does not keep the thread alive.
     */
    private static boolean addThreadInfo(String name, Thread thread) {
        if (thread == null) {
            return false;
        }
        synchronized (threadInfos) {
            int threadId = (int) thread.getId();
            Object[] data = threadInfos.get(threadId);
            if (data == null) {
                threadIds.add(threadId);
            }

            WeakReference<Thread> threadRef = new WeakReference<>(thread);
            threadInfos.put(threadId, new Object[]{threadRef, name});
            return true;
        }
    }

    /**
     * Writes, for each registered thread, a formatted label, a header (name, daemon marker,
     * priority, id, state) and its stack frames one per line, then a newline and delim. The thread
     * doing the writing and threads already collected are skipped; the latter get a warning log.
     */
    static void writeThreadInfo(OutputStream outputStream, String encoding, String delim) {
        synchronized (threadInfos) {
            Thread currentThread = Thread.currentThread();
            for (int threadId : threadIds) {
                String threadName = null;
                Thread runtimeThread = null;
                try {
                    Object[] data = threadInfos.get(threadId);
                    if (data == null) {
                        continue;
                    }
                    WeakReference<Thread> threadRef = (WeakReference<Thread>) data[0];
                    runtimeThread = threadRef.get();
                    threadName = (String) data[1];
                    if (runtimeThread != null) {
                        if (currentThread == runtimeThread) {
                            continue;
                        }
                    } else {
                        CrashLogger.logWarning(StringResolver.resolve("")
                                + threadName + StringResolver.resolve("") + threadId
                                + StringResolver.resolve("")
                        );
                        continue;
                    }
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
                try {
                    String label = String.format(Locale.US,
                            StringResolver.resolve(""),
                            threadName);
                    byte[] raw = label.getBytes(encoding);
                    outputStream.write(raw);
                    String daemonInfo = runtimeThread.isDaemon() ? StringResolver.resolve("") : "";
                    String header = String.format(Locale.US,
                            StringResolver.resolve(""),
                            runtimeThread.getName(), daemonInfo,
                            runtimeThread.getPriority(), threadId,
                            runtimeThread.getState().toString());
                    raw = header.getBytes(encoding);
                    outputStream.write(raw);
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
                try {
                    StackTraceElement[] stackArray = runtimeThread.getStackTrace();
                    // An empty stack still writes a resolved placeholder, so the thread section is
                    // not blank.
                    if (stackArray.length == 0) {
                        byte[] raw = StringResolver.resolve("").getBytes(encoding);
                        outputStream.write(raw);
                    }
                    boolean isFirst = true;
                    for (StackTraceElement element : stackArray) {
                        if (!isFirst) {
                            byte[] raw = "\n".getBytes(encoding);
                            outputStream.write(raw);
                        }
                        String stackTrace = String.format(Locale.US,
                                StringResolver.resolve(""),
                                element.toString());
                        byte[] raw = stackTrace.getBytes(encoding);
                        outputStream.write(raw);
                        isFirst = false;
                    }
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
                try {
                    byte[] ls = "\n".getBytes(encoding);
                    outputStream.write(ls);
                    byte[] raw = delim.getBytes(encoding);
                    outputStream.write(raw);
                } catch (Throwable e) {
                    CrashSdkInfo.writeError(e, outputStream);
                }
            }
        }
    }

    /**
     * Requires 1 <= maxCount <= 1500. Quotas of 8 each apply to Java, native and ANR; this
     * registry has no unexp quota. Creating an existing key again stores a fresh empty list,
     * discarding the lines buffered so far.
     */
    public static int createCachedInfo(String key, int maxCount, int flags) {
        if (key == null || maxCount <= 0) {
            return 0;
        }
        if (maxCount > CACHED_INFO_COUNT_MAX) {
            String errorMsg = StringResolver.resolve("");
            CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMsg, null);
            return 0;
        }
        synchronized (cachedInfos) {
            int requestedFlags = flags;
            int typeFlags = 0;
            if (cachedInfos.containsKey(key)) {
                Object[] data = cachedInfos.get(key);
                typeFlags = (Integer) data[1];
                flags = LogType.addType(typeFlags, flags);
            }
            if (LogType.isForJava(flags) && !LogType.isForJava(typeFlags)) {
                if (cachedJavaCount >= CACHED_JAVA_MAX) {
                    flags = LogType.removeType(flags, 16);
                } else {
                    cachedJavaCount++;
                }
            }
            if (LogType.isForNative(flags) && !LogType.isForNative(typeFlags)) {
                if (cachedNativeCount >= CACHED_NATIVE_MAX) {
                    flags = LogType.removeType(flags, 1);
                } else {
                    cachedNativeCount++;
                }
            }
            if (LogType.isForANR(flags) && !LogType.isForANR(typeFlags)) {
                if (cachedAnrCount >= CACHED_ANR_MAX) {
                    flags = LogType.removeType(flags, 1048576);
                } else {
                    cachedAnrCount++;
                }
            }
            boolean mayNative = (flags & 0x100111) != 0;
            if (!mayNative) {
                return flags;
            }
            if (typeFlags == 0) {
                cachedKeys.add(key);
            }
            if (CrashStateManager.nativeEnabled) {
                // Unlike dump files and callbacks, native receives the merged, quota-trimmed flags
                // rather than only the requested bits, and it is asked only when the request
                // includes native or ANR (0x100001).
                if ((requestedFlags & 0x100001) != 0) {
                    int resultFlags = JNIBridge.nativeCreateCachedInfo(key, maxCount, flags);
                    if (!LogType.isForNative(resultFlags)) {
                        flags = LogType.removeType(flags, 1);
                    }
                    if (!LogType.isForANR(resultFlags)) {
                        flags = LogType.removeType(flags, 1048576);
                    }
                }
            }
            cachedInfos.put(key, new Object[]{maxCount, flags, new ArrayList<String>()});
            return flags;
        }
    }

    /**
     * Registers the calling thread, named after the thread itself when no name is given. Native
     * and ANR bits are reported from the request once nativeCmd 4 is sent, without a native
     * confirmation. With native off those bits are logged as an error and left out of the result.
     */
    public static int registerThread(int flags, String name) {
        if (FileUtil2.isEmpty(name)) {
            name = Thread.currentThread().getName();
        }
        int typeFlags = 0;
        boolean mayNative = LogType.isForNative(flags) || LogType.isForANR(flags);
        if (mayNative) {
            if (CrashStateManager.nativeEnabled) {
                synchronized (threadInfos) {
                    JNIBridge.nativeCmd(4, flags, name, null);
                }
                typeFlags = LogType.isForNative(flags) ? 1 : 0;
                if (LogType.isForANR(flags)) {
                    typeFlags |= 0x100000;
                }
            } else {
                String errorMsg = StringResolver.resolve("");
                CrashLogger.errorWithThrowable(StringResolver.resolve(""), errorMsg, null);
            }
        }
        // The Java bit always succeeds here, since thread registration has no quota.
        if (LogType.isForJava(flags)) {
            addThreadInfo(name, Thread.currentThread());
            typeFlags |= 0x10;
        }
        return typeFlags;
    }

    /**
     * Returns false without scheduling outside debug mode (with a log line), in an external SDK or
     * in a system process. immediate cancels any pending run and posts with no delay.
     */
    public static boolean scheduleReport(boolean immediate) {
        if (!CrashStateManager.debugMode) {
            String text = StringResolver.resolve("");
            CrashLogger.infoWithTag(StringResolver.resolve(""), text);
            return false;
        }
        if (CrashSdkInfo.isExternalSdk() || CrashStateManager.isSystemProcess()) {
            return false;
        }
        int delay = 0;
        if (immediate) {
            TaskScheduler.cancel(dumpTask);
        } else {
            // A delayed run needs a clean foreground state and a positive interval. If a run is
            // already pending, true is returned without reposting, so at most one run is queued at
            // a time.
            if (!CrashStateManager.isForegroundClean()) {
                String text = StringResolver.resolve("");
                CrashLogger.infoWithTag(StringResolver.resolve(""), text);
                return false;
            }
            if (CrashSdkUtil.getDumpIntervalSeconds() <= 0) {
                return false;
            }
            if (TaskScheduler.isPending(dumpTask)) {
                return true;
            }
            // The interval is in seconds; for example, 30 becomes a 30000 ms delay.
            delay = CrashSdkUtil.getDumpIntervalSeconds() * 1000;
        }
        TaskScheduler.postDelayed(0, dumpTask, delay);
        return true;
    }

    /**
     * Task 201 times the native dump command, which is sent only when native is enabled and the
     * SDK has started, logs the elapsed milliseconds, then calls scheduleReport(false) so runs
     * repeat at the configured interval.
     */
    public static void onTask(int taskId) {
        switch (taskId) {
            case 201: {
                String taskDump = StringResolver.resolve("");
                CrashLogger.infoWithTag(StringResolver.resolve(""), taskDump);
                long start = System.currentTimeMillis();
                if (CrashStateManager.nativeEnabled && sdkStarted) {
                    String defaultProcessAlive = String.valueOf(CrashSdkUtil.getNativeDumpOption());
                    JNIBridge.nativeCmd(11, CrashSdkUtil.getDumpIntervalSeconds(), defaultProcessAlive, null);
                }
                long delay = System.currentTimeMillis() - start;
                taskDump = StringResolver.resolve("") + delay + StringResolver.resolve("");
                CrashLogger.infoWithTag(StringResolver.resolve(""), taskDump);
                scheduleReport(false);
                break;
            }
            // Task 202 publishes the previously stored version to native and writes the current
            // one to the tmp file when they differ. Cleanup additionally needs
            // isCleanOnVersionChange. sdkVersionInfo keeps the stored value in memory for the rest
            // of the process.
            case 202: {
                logEnvironmentInfo();
                String versionInfo = String.format(Locale.US,
                        StringResolver.resolve(""),
                        CrashSdkUtil.getSdkVersion(), CrashSdkUtil.getSdkSubVersion(), CrashSdkUtil.getSdkBuildId());
                sdkVersionInfo = getSdkVersionInfo();
                if (CrashStateManager.nativeEnabled) {
                    JNIBridge.set(128, sdkVersionInfo);
                }
                // On a first run the stored string is "", so this is true and the current version
                // is written.
                boolean versionBreaked = !versionInfo.equals(sdkVersionInfo);
                if (versionBreaked) {
                    FileCodec.writeEncodedText(CrashStateManager.getTmpDirPath(), versionInfo);
                }
                if (versionBreaked && CrashSdkUtil.isCleanOnVersionChange()) {
                    String text = String.format(Locale.US,
                            StringResolver.resolve(""),
                            sdkVersionInfo, versionInfo);
                    CrashLogger.infoWithTag(StringResolver.resolve(""), text);
                    CrashStateManager.resetStateAndCleanup();
                }
                break;
            }
            default: {
                // Any other task id does nothing.
                assert false;
                break;
            }
        }
    }
}
