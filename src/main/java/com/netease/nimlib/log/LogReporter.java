/*
 * Gathers log files from the log cache directory into one zip archive. collectLogs picks the main
 * log, falling back to a backup file, then four more log files looked up by name. In copy mode
 * each one is first duplicated into a timestamped file, the zip is built from those copies, and
 * the copies are deleted afterwards. Copies of the main or backup log begin with a device-info
 * header built from build, memory, storage and network data. A static flag makes a call that
 * arrives while a collection runs return null.
 */
package com.netease.nimlib.log;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.log.backup.FileBackup;
import com.netease.nimlib.log.core.impl.Logger2;
import com.netease.nimlib.util.FileUtil2;
import com.netease.nimlib.util.NetworkUtils;
import com.netease.nimlib.util.TimeUtil2;
import com.netease.nimlib.util.ZipUtils;
import com.netease.nimlib.storage.cache.CacheFileType;
import com.netease.nimlib.storage.cache.Cipher2;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogReporter {

    /**
     * Set at the start of collectLogs and cleared at its normal end.
     */
    private static boolean reporting;

    /**
     * Deletes every entry directly inside the log directory, zips included. listFiles gives null
     * when the directory is missing or unreadable, and then nothing is deleted. Delete results are
     * ignored.
     */
    public static void clearCache() {
        String path = Cipher2.getDir(CacheFileType.LOG);
        File logFolder = new File(path);
        File[] files = logFolder.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    /**
     * With isCopy false, returns the live log path, which may be null. With isCopy true, copies
     * that log to a new timestamped file that starts with the device-info header and returns the
     * copy's path. It returns null when no log path was found.
     */
    private static String getLogPath(boolean isCopy) {
        String logPath = getLatestLogPath();
        if (!isCopy) {
            return logPath;
        }
        if (TextUtils.isEmpty(logPath)) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        return copyFile(logPath, Cipher2.newPath(StringResolver.resolve("") + System.currentTimeMillis() + StringResolver.resolve(""), CacheFileType.LOG), true);
    }

    /**
     * Same contract as getLogPath, but for a fixed-name backup file; collectLogs uses it only when
     * getLogPath gives an empty result.
     */
    private static String getBackupPath(boolean isCopy) {
        String backupLogPath = Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG);
        if (!isCopy) {
            return backupLogPath;
        }
        if (TextUtils.isEmpty(backupLogPath)) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        return copyFile(backupLogPath, Cipher2.newPath(StringResolver.resolve("") + System.currentTimeMillis() + StringResolver.resolve(""), CacheFileType.LOG), true);
    }

    /**
     * Free RAM in bytes, taken from ActivityManager.MemoryInfo.availMem.
     */
    private static long getAvailableMemory() {
        ActivityManager am = (ActivityManager) NimContext.getContext().getSystemService(StringResolver.resolve(""));
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    private static String getStorageUsage() {
        long[] sizes = getStorageStats();
        long totalSize = sizes[0];
        long avaliableSize = sizes[1];
        // Returns a fixed text when the total is zero, which happens when getStorageStats skipped
        // its state check branch; this also keeps the division below away from zero.
        if (totalSize <= 0) {
            return StringResolver.resolve("");
        }

        // Computed in long arithmetic before conversion to float, so the percentage is whole: 30
        // GB free of 64 GB gives 3000 / 64 = 46.
        float free = avaliableSize * 100 / totalSize;
        String usage = String.format(Locale.US, StringResolver.resolve(""), free, formatSize(totalSize));
        return usage;
    }

    @SuppressLint("NewApi")
    private static long[] getStorageStats() {
        // Index 0 holds total bytes and index 1 available bytes; both stay 0 unless the storage
        // state matches the expected value.
        long[] sizes = new long[2];
        String state = Environment.getExternalStorageState();
        if (StringResolver.resolve("").equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());

            // API 18 and later have long getters. On older releases the int results are stored in
            // long variables, so the product is 64-bit: 2,000,000 blocks of 4096 bytes gives
            // 8,192,000,000 without int overflow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = sf.getBlockSizeLong();
                long blockCount = sf.getBlockCountLong();
                long availCount = sf.getAvailableBlocksLong();
                sizes[0] = blockCount * blockSize;
                sizes[1] = availCount * blockSize;
            } else {
                long blockSize = sf.getBlockSize();
                long blockCount = sf.getBlockCount();
                long availCount = sf.getAvailableBlocks();
                sizes[0] = blockCount * blockSize;
                sizes[1] = availCount * blockSize;
            }
        }
        return sizes;
    }

    /**
     * Returns the zip path, or null only when another collection is in progress. A path joins the
     * list only if it is non-empty and the file exists, so the list may be empty; compressFiles is
     * still called and its path returned. Without iscopy, the original files are zipped and left
     * in place.
     */
    public static String collectLogs(boolean iscopy) {
        if (reporting) return null;
        reporting = true;
        List<String> logFiles = new ArrayList<>();

        String logPath = getLogPath(iscopy);
        // Falls back to the backup log when no main log path is available, for example when debug
        // logging is off and getLatestLogPath returns null.
        if (TextUtils.isEmpty(logPath)) {
            logPath = getBackupPath(iscopy);
        }

        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            logFiles.add(logPath);
        }

        // Each of the four lookups adds one more named log file; in copy mode it is copied without
        // the device header.
        logPath = prepareFile(iscopy, Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG));
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            logFiles.add(logPath);
        }

        logPath = prepareFile(iscopy, Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG));
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            logFiles.add(logPath);
        }

        logPath = prepareFile(iscopy, Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG));
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            logFiles.add(logPath);
        }

        logPath = prepareFile(iscopy, Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG));
        if (!TextUtils.isEmpty(logPath) && new File(logPath).exists()) {
            logFiles.add(logPath);
        }

        String zipFile = compressFiles(logFiles);
        // Deleting happens only in copy mode; otherwise these paths are the live log files.
        if (iscopy) {
            for (String f : logFiles) {
                new File(f).delete();
            }
        }

        reporting = false;

        return zipFile;
    }

    /**
     * Returns null when debug logging is off or when the primary log path or the new-file path is
     * empty. If a second log part exists, FileBackup.backup receives both parts and the new path,
     * and the new path is returned; otherwise the primary path is returned unchanged.
     */
    private static String getLatestLogPath() {
        if (!NimLog.isDebugEnabled()) {
            return null;
        }

        String oldLog = Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG);
        String old1Log = Cipher2.getPath(StringResolver.resolve(""), CacheFileType.LOG);
        String newLog = Cipher2.newPath(StringResolver.resolve(""), CacheFileType.LOG);

        if (TextUtils.isEmpty(oldLog) || TextUtils.isEmpty(newLog)) {
            return null;
        }

        if (TextUtils.isEmpty(old1Log)) {
            return oldLog;
        } else {
            FileBackup.backup(oldLog, old1Log, newLog);
            return newLog;
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so header entries come out as added: time, maker and
     * model, OS release, build display, free memory in bytes, storage usage and network name. Each
     * entry is written as key then value, followed by a system property value; a trailing block of
     * property values and fixed text closes the header.
     */
    private static String buildDeviceInfo() {
        Map<String, String> deviceMap = new LinkedHashMap<>();
        deviceMap.put(StringResolver.resolve(""), TimeUtil2.getNowString());
        deviceMap.put(StringResolver.resolve(""), Build.MANUFACTURER + " " + Build.MODEL);
        deviceMap.put(StringResolver.resolve(""), Build.VERSION.RELEASE);
        deviceMap.put(StringResolver.resolve(""), Build.DISPLAY);
        deviceMap.put(StringResolver.resolve(""), String.valueOf(getAvailableMemory()));
        deviceMap.put(StringResolver.resolve(""), getStorageUsage());
        deviceMap.put(StringResolver.resolve(""), NetworkUtils.getNetworkName(NimContext.getContext()));

        Iterator it = deviceMap.entrySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            if (entry != null) {
                builder.append(entry.getKey()).append(entry.getValue());
                builder.append(System.getProperty(StringResolver.resolve("")));
            }
        }

        builder.append(System.getProperty(StringResolver.resolve(""))).append(StringResolver.resolve(""))
                .append(System.getProperty(StringResolver.resolve(""))).append(System.getProperty(StringResolver.resolve("")));

        return builder.toString();
    }

    /**
     * Writes to a random UUID-named file in the log directory. The path is returned whether or not
     * zipping succeeded, and a failure is only logged.
     */
    private static String compressFiles(List<String> files) {
        String zipFileName = FileUtil2.randomUuidNoDash();
        String dest = Cipher2.newPath(zipFileName, CacheFileType.LOG);

        try {
            ZipUtils.zip(files, dest);
        } catch (Exception e) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return dest;
    }

    /**
     * In copy mode, returns null for an empty path or a missing file. Otherwise it copies the
     * file, without the device header, to a timestamped name that ends with the source file's
     * name.
     */
    private static String prepareFile(boolean iscopy, String source) {
        if (!iscopy) {
            return source;
        }

        if (TextUtils.isEmpty(source)) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        File sourceFile = new File(source);
        if (!sourceFile.exists()) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve("") + source);
            return null;
        }

        String dest = Cipher2.newPath(StringResolver.resolve("") + System.currentTimeMillis() + StringResolver.resolve("") + sourceFile.getName(), CacheFileType.LOG);

        return copyFile(source, dest, false);
    }

    /**
     * Returns dest in every case, including when reading or writing failed part way. FileWriter
     * truncates any existing dest. When append is true, the device-info header is written before
     * the log content.
     */
    private static String copyFile(String src, String dest, boolean append) {
        FileWriter writer = null;
        FileReader reader = null;
        try {
            writer = new FileWriter(dest);

            if (append) {
                writer.write(buildDeviceInfo());
            }

            reader = new FileReader(src);
            long logLen = new File(src).length();
            // 8 MiB is 8,388,608. A 10 MiB log under the tail rule skips its first 2 MiB.
            long offset = 8 * 1024 * 1024;
            // Unless the network type is 1, only the tail of a large file is copied
            if (NetworkUtils.getType(NimContext.getContext()) != 1 && logLen > offset) {
                reader.skip(logLen - offset);
            }

            // Copies in 4096-character chunks. n is the count actually read, so the final partial
            // chunk is written exactly.
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                writer.write(buf, 0, n);
            }
        } catch (IOException ioe) {
            Logger2.log(StringResolver.resolve(""), StringResolver.resolve(""));
        } finally {
            // Each stream is closed in its own try, so a failure closing the writer still lets the
            // reader be closed.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return dest;
    }

    /**
     * Uses the largest of GiB, MiB or KiB that size reaches. The division is on longs, so the
     * count is whole: 3,758,096,384 bytes (3.5 GiB) gives 3, and anything below 1024 bytes gives
     * 0.
     */
    private static String formatSize(long size) {
        if (size >= 1 << 30) {
            float gSize = size / (1 << 30);
            return String.format(Locale.US, StringResolver.resolve(""), gSize);
        } else if (size >= 1 << 20) {
            float mSize = size / (1 << 20);
            return String.format(Locale.US, StringResolver.resolve(""), mSize);
        } else {
            float kSize = size / (1 << 10);
            return String.format(Locale.US, StringResolver.resolve(""), kSize);
        }
    }
}
