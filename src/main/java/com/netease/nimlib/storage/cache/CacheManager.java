/*
 * Manages one shared root directory for cached files and a subdirectory under it for each
 * CacheFileType. setup must run first. It stores the context and decides whether storage is
 * usable: paths inside the app's own internal or external directories pass without a permission
 * check. It then takes the given directory, or falls back to the app cache directory, and creates
 * the type subdirectories plus a marker file. initialize retries the permission check later and
 * builds the directories once it passes. The path helpers, the space query and the storage-state
 * check all build on cachePath.
 */
package com.netease.nimlib.storage.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.nimlib.util.PermissionChecker;

import java.io.File;
import java.io.IOException;

public class CacheManager {
    private Context appContext;
    /**
     * Starts true and is replaced by setup; initialize trusts a true value without checking again.
     */
    private boolean initialized = true;
    private String cachePath = null;
    private static CacheManager instance;
    /**
     * Appended to the marker file name that createMarkerFile creates once every type directory
     * exists.
     */
    protected static String fileSuffix = StringResolver.resolve("");

    private CacheManager() {
    }

    public void setup(Context context, String appCacheDir) {
        this.appContext = context;
        // appContext must be assigned before this call, because isInternalPath reads it.
        this.initialized = isInternalPath(appCacheDir);
        if (!this.initialized) {
            this.initialized = checkPermission();
        }
        if (!TextUtils.isEmpty(appCacheDir)) {
            File cacheFile = new File(appCacheDir);
            // The mkdir and mkdirs results are ignored; existence is checked again below.
            if (!cacheFile.exists()) {
                if (cacheFile.getParentFile().exists()) {
                    cacheFile.mkdir();
                } else {
                    cacheFile.mkdirs();
                }
            }
            // The path is accepted only if it now exists and is not a regular file. A resolved
            // suffix is added unless already present, so type paths can be appended directly.
            if (cacheFile.exists() && !cacheFile.isFile()) {
                this.cachePath = appCacheDir;
                if (!appCacheDir.endsWith(StringResolver.resolve(""))) {
                    this.cachePath = appCacheDir + StringResolver.resolve("");
                }
            }
        }
        // This runs when no directory was given, or the given one could not be created or is a
        // file.
        if (TextUtils.isEmpty(this.cachePath)) {
            initDefaultDir(context);
        }
        initDirectories();
    }

    private void initDirectories() {
        File cacheFile = new File(this.cachePath);
        // A regular file sitting at cachePath is deleted so the subdirectories can be created
        // under it.
        if (cacheFile.exists() && !cacheFile.isDirectory()) {
            cacheFile.delete();
        }
        boolean result = true;
        CacheFileType[] typeArray = CacheFileType.values();
        for (CacheFileType type : typeArray) {
            // The &= operator still visits every type, so each directory is attempted even after
            // one fails; the marker is written only if all of them succeed.
            result &= ensureDirectory(this.cachePath + type.getPath());
        }
        if (result) {
            createMarkerFile(this.cachePath);
        }
    }

    private void createMarkerFile(String basePath) {
        File marker = new File(basePath + StringResolver.resolve("") + fileSuffix);
        try {
            if (!marker.exists()) {
                marker.createNewFile();
            }
        } catch (IOException e) {
            // A failure to create the marker is only printed; callers get no signal.
            e.printStackTrace();
        }
    }

    private boolean ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        boolean exists = dir.exists();
        if (!exists) {
            // Any existing entry, file or directory, counts as present; otherwise the mkdirs
            // result is returned.
            return dir.mkdirs();
        }
        return exists;
    }

    private void initDefaultDir(Context context) {
        // The external storage location below is used only if the internal cache path comes back
        // empty.
        this.cachePath = context.getCacheDir().getAbsolutePath();
        if (!TextUtils.isEmpty(this.cachePath)) {
            this.cachePath += StringResolver.resolve("");
        }
        if (TextUtils.isEmpty(this.cachePath)) {
            this.cachePath = Environment.getExternalStorageDirectory().getPath() + StringResolver.resolve("")
                    + context.getPackageName() + StringResolver.resolve("")
                    + StringResolver.resolve("");
        }
    }

    private boolean checkPermission() {
        // Without a context the check cannot run and reports false.
        if (this.appContext == null) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        } else if (PermissionChecker.hasPermission(this.appContext, StringResolver.resolve(""))) {
            return true;
        } else {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
    }

    String findExistingFile(String relativePath, CacheFileType type) {
        // An empty relative path returns "" without touching the file system.
        if (TextUtils.isEmpty(relativePath)) {
            return "";
        }
        return buildPath(relativePath, type, false, true);
    }

    public String getFilePath(String relativePath, CacheFileType type) {
        return buildPath(relativePath, type, false, false);
    }

    // With checkExists, returns "" unless the path exists as the expected kind (directory or file).
    private String buildPath(String relativePath, CacheFileType type, boolean isDir, boolean checkExists) {
        boolean valid;
        String base = getTypeDirectory(type);
        StringBuilder pathBuilder = new StringBuilder(base);
        // When isDir is set, relativePath is ignored and the type directory itself is checked.
        if (!isDir) {
            pathBuilder.append(relativePath);
        }
        String finalPath = pathBuilder.toString();
        File fileObj = new File(finalPath);
        if (!checkExists) {
            return finalPath;
        }
        if (!fileObj.exists()) {
            return "";
        }
        if (isDir && fileObj.isDirectory()) {
            return finalPath;
        }
        // With isDir false, a regular file returns its path, while a directory at that path
        // returns "".
        if (isDir || fileObj.isDirectory()) {
            valid = false;
        } else {
            valid = true;
        }
        if (valid) {
            return finalPath;
        }
        return "";
    }

    public String getTypeDirectory(CacheFileType type) {
        return this.cachePath + type.getPath();
    }

    /**
     * Creation is synchronized, but setup and initialize are not, so their callers order the setup
     * calls themselves.
     */
    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    boolean isExternalStorageReady() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Mount state is checked only when cachePath lies under the external storage root; any
        // other path reports ready.
        if (this.cachePath.startsWith(path)) {
            return Environment.getExternalStorageState().equals(StringResolver.resolve(""));
        }
        return true;
    }

    public long getAvailableSpace() {
        return calculateAvailableSpace(this.cachePath);
    }

    private long calculateAvailableSpace(String path) {
        try {
            StatFs stats = new StatFs(path);
            // Both factors are widened to long before multiplying; 4096-byte blocks times
            // 1,000,000 free blocks is 4,096,000,000, which exceeds the int range. Any exception
            // yields 0.
            return ((long) stats.getBlockSize()) * ((long) stats.getAvailableBlocks());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private boolean isInternalPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File externalCacheDir = this.appContext.getExternalCacheDir();
                // Prefix matches are checked against the canonical paths of the app's external
                // cache, external files, internal cache and files directories. An exception is
                // printed and falls through to false.
                if (externalCacheDir != null && path.startsWith(externalCacheDir.getCanonicalPath())) {
                    Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    return true;
                }
                File externalFilesDir = this.appContext.getExternalFilesDir(null);
                if (externalFilesDir != null && path.startsWith(externalFilesDir.getCanonicalPath())) {
                    Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    return true;
                }
                if (path.startsWith(this.appContext.getCacheDir().getCanonicalPath())
                        || path.startsWith(this.appContext.getFilesDir().getCanonicalPath())) {
                    Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    return true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        Log.i(StringResolver.resolve(""), StringResolver.resolve("") + path);
        return false;
    }

    String getCachePath() {
        return this.cachePath;
    }

    public boolean initialize() {
        // Once initialized is true it stays true, so later calls return at once.
        if (this.initialized) {
            return true;
        }
        this.initialized = checkPermission();
        if (this.initialized) {
            Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
            // The directories are built here only on the change from denied to granted.
            initDirectories();
        }
        return this.initialized;
    }
}
