/*
 * Owns the on-disk record cache and the rules for deleting files from it. cleanUp walks each
 * non-reserved subdirectory of the cache directory. It deletes expired or unparsable files, passes
 * the rest to the CacheWriter for their record type, then deletes the subdirectory. ensureReady
 * runs cleanUp at most once. loadRecord applies the same checks to a single file, then asks the
 * writer to verify it, and on any failure deletes the file and returns null. The static helpers
 * isExpired, removeFile and removeStaleFile are shared with CacheCleaner, CacheFileWriter and
 * StaleFileChecker.
 */
package com.efs.sdk.base.core.cache;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.CacheRecord;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.response.ServerClient;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PathChecker;
import com.efs.sdk.base.core.util.StorageUtil;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;

public final class CacheManager {

    public boolean uploading;
    public boolean enabled;
    public WriterRegistry writerRegistry;
    public FileTimeComparator fileComparator;
    public boolean firstScan = true;
    /**
     * Set by ensureReady so cleanUp runs only once through that path.
     */
    private boolean ready;

    private CacheManager() {
        this.uploading = false;
        this.enabled = true;
        // Writers are created lazily, one per record type, by the registry.
        this.writerRegistry = new WriterRegistry();
        this.fileComparator = new FileTimeComparator();
    }

    public final void cleanUp() {
        File cacheDir = StorageUtil.getCacheDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            String[] list = cacheDir.list();
            // list() may return null; both null and empty mean there is nothing to clean.
            if (list != null && list.length > 0) {
                for (String str : list) {
                    ControllerCenter.getGlobalEnvStruct();
                    // Reserved names are skipped, and those directories are kept.
                    if (!PathChecker.isReserved(str)) {
                        File file = new File(cacheDir, str);
                        Iterator<File> it = FileUtil.listFiles(file).iterator();
                        while (it.hasNext()) {
                            File next = it.next();
                            if (isExpired(next.getName())) {
                                removeStaleFile(next);
                            } else {
                                CacheRecord parseRecord = FileUtil.parseRecord(next.getName());
                                if (parseRecord == null) {
                                    removeFile(next);
                                } else {
                                    // The writer decides where the file's contents go; a
                                    // CacheFileWriter moves them into the pending directory.
                                    CacheWriter writer = this.writerRegistry.getWriter(parseRecord.header.type);
                                    if (writer == null) {
                                        removeFile(next);
                                    } else {
                                        writer.handleFile(next);
                                    }
                                }
                            }
                        }
                        // Each subdirectory is deleted after its files have been handled.
                        FileUtil.delete(file);
                    }
                }
            }
        }
    }

    /** Cleans the cache once, before the first upload round. */
    public final synchronized void ensureReady() {
        if (!ready) {
            ready = true;
            cleanUp();
        }
    }

    public final LogRecord parseRecord(File file) {
        CacheRecord record = loadRecord(file);
        // A record that is not a LogRecord is returned as null here, but its file is kept.
        return record instanceof LogRecord ? (LogRecord) record : null;
    }

    public final CacheRecord loadRecord(File file) {
        try {
            if (!file.exists()) {
                return null;
            }
            if (isExpired(file.getName())) {
                removeStaleFile(file);
                return null;
            }
            CacheRecord parseRecord = FileUtil.parseRecord(file.getName());
            if (parseRecord == null) {
                removeFile(file);
                return null;
            }
            CacheWriter writer = this.writerRegistry.getWriter(parseRecord.header.type);
            if (writer == null) {
                removeFile(file);
                return null;
            } else if (!writer.verify(file, parseRecord)) {
                removeFile(file);
                return null;
            } else {
                return parseRecord;
            }
        } catch (Throwable th) {
            Log.w(StringResolver.resolve(""), th);
            removeFile(file);
            return null;
        }
    }

    // A file is expired when the timestamp after the last separator is unreadable or seven days or more away from server time.
    static boolean isExpired(String str) {
        long j;
        try {
            // Any parse failure of the suffix counts as expired.
            j = Long.parseLong(str.substring(str.lastIndexOf(StringResolver.resolve("")) + 1));
        } catch (Throwable unused) {
            return true;
        }
        ServerClient.getInstance();
        // abs() makes future timestamps expire too; a file stamped eight days ahead of server time
        // is removed just like one eight days old.
        return Math.abs(ServerClient.currentServerTime() - j) >= 604800000;
    }

    static void removeFile(File file) {
        // Files whose names start with a resolved prefix are deleted without adding to the dropped
        // count.
        if (!file.getName().startsWith(StringResolver.resolve(""))) {
            StatManager.StatManagerBuilder.getInstance().counter.fileDropped();
        }
        FileUtil.delete(file);
    }

    static void removeStaleFile(File file) {
        Log.i(StringResolver.resolve(""), StringResolver.resolve("") + file.getName() + StringResolver.resolve("") + ServerClient.getInstance().currentServerTime());
        // Files whose names start with a resolved prefix are deleted without adding to the expired
        // count.
        if (!file.getName().startsWith(StringResolver.resolve(""))) {
            StatManager.StatManagerBuilder.getInstance().counter.fileExpired();
        }
        FileUtil.delete(file);
    }

    public static final class SingletonHolder {
        private static final CacheManager INSTANCE = new CacheManager((byte) 0);

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }

    CacheManager(byte b2) {
        this();
    }

    /**
     * Sorts files oldest-modified first. It returns the sign of the long difference rather than
     * casting it to int.
     */
    public static final class FileTimeComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            long lastModified = ((File) obj).lastModified() - ((File) obj2).lastModified();
            if (lastModified > 0) {
                return 1;
            }
            return lastModified == 0 ? 0 : -1;
        }
    }
}
