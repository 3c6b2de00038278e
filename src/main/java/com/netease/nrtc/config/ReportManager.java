/*
 * Holds one process-wide configuration chain, built from this device's identity and fed from
 * several sources, and answers typed lookups by key. init must run first: it drops any earlier
 * instance, queues device-derived lookup keys on a shared upload queue, registers the primary
 * provider, then dispatches records for a local file, a remote address with a device query, and a
 * device profile. Until init runs, and after release, every getter returns null, false or the
 * caller's default. Most entry points lock the class, but getDeviceInfo and setLevel read the
 * instance without locking.
 */
package com.netease.nrtc.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.cache.CacheRecord;
import com.netease.nrtc.cache.ConfigEntry;
import com.netease.nrtc.cache.DeviceProfile;
import com.netease.nrtc.cache.PrimaryConfigProvider;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.rawapi.CacheSyncTask;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.rules.ConfigChain;
import com.netease.nrtc.config.upload.UploadQueue;
import com.netease.yunxin.base.http.URIUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * sdk配置管理类
 */
public class ReportManager
{
    /**
     * Shared by the external, cache and file entries, so records of all three feed the same queue;
     * the default and crash entries get no queue.
     */
    private static final UploadQueue uploadQueue = new UploadQueue(ConfigKeys.resolver);
    /**
     * Each entry is built with its own number from 0 to 4 and is handed to the matching record or
     * provider in init and the cache methods.
     */
    private static final ConfigEntry typeDefault = new ConfigEntry(StringResolver.resolve(""), 0, null);
    private static final ConfigEntry typeExternal = new ConfigEntry(StringResolver.resolve(""), 1, uploadQueue);
    private static final ConfigEntry typeCache = new ConfigEntry(StringResolver.resolve(""), 2, uploadQueue);
    private static final ConfigEntry typeFile = new ConfigEntry(StringResolver.resolve(""), 3, uploadQueue);
    private static final ConfigEntry typeCrash = new ConfigEntry(StringResolver.resolve(""), 4, null);

    /**
     * Replaced by init and cleared by release; the static getters treat null as not initialised.
     */
    private static ReportManager instance = null;

    private final ConfigChain cacheManager;
    private final DeviceInfo deviceInfo;

    private ReportManager(Context context) {
        this.cacheManager = new ConfigChain();
        this.deviceInfo = DeviceInfo.create(context);
    }

    /**
     * Keys run from single attributes to wider combinations, starting with one fixed resolved key.
     * Without operator info the list has 11 keys; with it, 13, since the operator alone and
     * manufacturer, board, model and operator are added only then. The same separator-joined forms
     * are used as in DeviceInfo.describe.
     */
    private static List<String> buildCacheKeys(DeviceInfo deviceInfo) {
        List<String> keys = new LinkedList<>();
        String operatorInfo = deviceInfo.getOperatorInfo();
        keys.add(StringResolver.resolve(""));
        keys.add(deviceInfo.getManufacturer());
        keys.add(deviceInfo.getModel());
        keys.add(deviceInfo.getBoard());
        if (!StringUtils.isEmpty(operatorInfo)) {
            keys.add(operatorInfo);
        }
        keys.add(deviceInfo.getSdkVersion());
        keys.add(deviceInfo.getManufacturer() + StringResolver.resolve("") + deviceInfo.getModel());
        keys.add(deviceInfo.getManufacturer() + StringResolver.resolve("") + deviceInfo.getBoard());
        keys.add(deviceInfo.getBoard() + StringResolver.resolve("") + deviceInfo.getModel());
        keys.add(deviceInfo.getManufacturer() + StringResolver.resolve("") + deviceInfo.getBoard() + StringResolver.resolve("") + deviceInfo.getModel());
        keys.add(deviceInfo.getManufacturer() + StringResolver.resolve("") + deviceInfo.getBoard() + StringResolver.resolve("") + deviceInfo.getSdkVersion());
        if (!StringUtils.isEmpty(operatorInfo)) {
            keys.add(deviceInfo.getManufacturer() + StringResolver.resolve("") + deviceInfo.getBoard() + StringResolver.resolve("") + deviceInfo.getModel()
                    + StringResolver.resolve("") + deviceInfo.getOperatorInfo());
        }
        keys.add(deviceInfo.getManufacturer() + StringResolver.resolve("") + deviceInfo.getBoard() + StringResolver.resolve("") + deviceInfo.getModel()
                + StringResolver.resolve("") + deviceInfo.getSdkVersion());
        return keys;
    }

    /**
     * Text that is empty, or starts with neither of two resolved prefixes, is dropped, and so is
     * everything before init. Accepted text becomes a cache record stored under the cache
     * directory with a lifetime of 86400000 ms, that is 24 h.
     */
    public static synchronized void cacheLog(Context context, String text) {
        if (TextUtils.isEmpty(text) || (!text.startsWith(StringResolver.resolve("")) && !text.startsWith(StringResolver.resolve("")))) {
            return;
        }
        if (instance != null) {
            instance.getCacheManager().dispatchEvent(CacheRecord.create(text, getCacheDirPath(context), (long) 86400000, typeCache));
        }
    }

    private ConfigChain getCacheManager() {
        return cacheManager;
    }

    /**
     * Gathers every value the chain holds under the key's name; unlike getObject it does not check
     * the collection flag.
     */
    public synchronized static <T> List<T> getList(ConfigKeys.Key configKey) {
        return instance != null ? instance.getCacheManager().collectValues(configKey.name) : null;
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so the app's internal
     * cache directory is used then.
     */
    private static String getCacheDirPath(Context context) {
        File cacheDirFile = context.getExternalFilesDir(StringResolver.resolve(""));
        if (cacheDirFile == null) {
            cacheDirFile = context.getCacheDir();
        }
        return cacheDirFile.getAbsolutePath();
    }

    /**
     * The chain is cleared before the reference is dropped, so any providers it holds are released
     * too.
     */
    public synchronized static void release() {
        if (instance != null) {
            instance.getCacheManager().clear();
            instance = null;
        }
    }

    /**
     * Collection keys always give null here; use getList for them.
     */
    public synchronized static <T> T getObject(ConfigKeys.Key configKey) {
        return instance != null && !configKey.collection ? instance.getCacheManager().lookup(configKey.name) : null;
    }

    /**
     * Returns a path only when a regular file already exists under the external files directory;
     * otherwise null, and init skips the local file source.
     */
    private static String getFilePath(Context context) {
        File fileDir = context.getExternalFilesDir(StringResolver.resolve(""));
        if (fileDir != null) {
            File file = new File(fileDir, StringResolver.resolve(""));
            if (file.exists() && file.isFile()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Reads the field once into a local, so a concurrent release cannot null it between the check
     * and the use.
     */
    public static DeviceInfo getDeviceInfo() {
        ReportManager current = instance;
        return current != null ? current.deviceInfo : null;
    }

    /**
     * Calling this again fully replaces the previous instance through release. The primary
     * provider is added before any record is dispatched, and the elapsed time of the whole setup
     * is logged at the end.
     */
    public synchronized static void init(Context context, String appDir) {
        release();
        long startTime = SystemClock.elapsedRealtime();
        instance = new ReportManager(context);
        ConfigChain cacheManager = instance.getCacheManager();

        DeviceInfo deviceInfo = instance.deviceInfo;
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + deviceInfo.toString());

        // Each init adds the current device's keys to the static queue, which release does not
        // touch.
        uploadQueue.enqueue(buildCacheKeys(deviceInfo));

        cacheManager.addProvider(new PrimaryConfigProvider(typeDefault));

        String filePath = getFilePath(context);
        if (!StringUtils.isEmpty(filePath)) {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + filePath);
            cacheManager.dispatchEvent(CacheRecord.create(filePath, typeExternal));
        }

        // The remote source is fetched only when an app directory is given; its address is appDir,
        // a resolved separator and the encoded device query, cached for 24 h.
        if (!StringUtils.isEmpty(appDir)) {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));

            String query = buildQuery(deviceInfo, context);

            cacheManager.dispatchEvent(CacheRecord.create(appDir + StringResolver.resolve("") + query, getCacheDirPath(context)
                    , (long) 86400000, typeFile));
        }

        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        cacheManager.dispatchEvent(new DeviceProfile(typeCrash));

        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + (SystemClock.elapsedRealtime() - startTime) + StringResolver.resolve(""));
    }

    /**
     * Appends fixed resolved parts, the engine version and the SDK level, then manufacturer,
     * board, model, operator and channel, each with its own resolved prefix and only when
     * non-empty. Mode 6 and mode 256 each add one extra resolved part; other modes add none. If
     * encoding throws, the error is logged and null is returned.
     */
    private static String buildQuery(DeviceInfo deviceInfo, Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(StringResolver.resolve(""));
        builder.append(IRtcEngine.versionName());
        builder.append(StringResolver.resolve(""));
        builder.append(deviceInfo.getSdkVersion());
        if (StringUtils.isNotEmpty(deviceInfo.getManufacturer())) {
            builder.append(StringResolver.resolve(""));
            builder.append(deviceInfo.getManufacturer());
        }
        if (StringUtils.isNotEmpty(deviceInfo.getBoard())) {
            builder.append(StringResolver.resolve(""));
            builder.append(deviceInfo.getBoard());
        }
        if (StringUtils.isNotEmpty(deviceInfo.getModel())) {
            builder.append(StringResolver.resolve(""));
            builder.append(deviceInfo.getModel());
        }
        if (StringUtils.isNotEmpty(deviceInfo.getOperatorInfo())) {
            builder.append(StringResolver.resolve(""));
            builder.append(deviceInfo.getOperatorInfo());
        }
        // A channel set on EngineState wins over the one in the app manifest.
        String channel = StringUtils.isNotEmpty(EngineState.channel) ? EngineState.channel : getAppChannel(context);
        if (StringUtils.isNotEmpty(channel)) {
            builder.append(StringResolver.resolve(""));
            builder.append(channel);
        }
        switch (EngineState.mode) {
            case 6:
                builder.append(StringResolver.resolve(""));
                break;
            case 256:
                builder.append(StringResolver.resolve(""));
                break;
            default:
        }
        Trace.d(StringResolver.resolve(""), StringResolver.resolve("") + builder.toString());

        String query = null;
        try {
            query = URIUtils.encodeQuery(builder.toString(), StringResolver.resolve(""));
        } catch (Exception e) {
            Trace.e(StringResolver.resolve(""), e.getMessage());
        }
        return query;
    }

    /**
     * metaData is null when the manifest declares no meta-data; that exception, like a missing
     * package, is caught and yields null.
     */
    private static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info != null) {
                return info.metaData.getString(StringResolver.resolve(""));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * First enables or disables every provider in the chain, then dispatches one of two ConfigKeys
     * settings for option 1 or 0. Any other option only toggles the providers. Before init nothing
     * happens.
     */
    public synchronized static void setOption(boolean enable, int option) {
        if (instance != null) {
            ConfigChain cacheManager = instance.getCacheManager();

            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + enable + StringResolver.resolve("") +
                    CacheSyncTask.describeState(EngineState.state));

            cacheManager.setAllEnabled(enable);
            switch (option) {
                case 1:
                    cacheManager.dispatchEvent(ConfigKeys.collectionSettingJ);
                    break;
                case 0:
                    cacheManager.dispatchEvent(ConfigKeys.collectionSettingK);
                    break;
            }
        }
    }

    /**
     * Unlike cacheLog there is no prefix filter, no directory and no lifetime; the text goes out
     * as an external-type record.
     */
    public synchronized static void cacheText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (instance != null) {
            instance.getCacheManager().dispatchEvent(CacheRecord.create(text, typeExternal));
        }
    }

    /**
     * Not synchronized; it does nothing before init or when the chain has no primary provider.
     */
    public static void setLevel(int level) {
        ReportManager current = instance;
        if (current == null) {
            return;
        }
        PrimaryConfigProvider dataProvider = current.getCacheManager().getPrimaryProvider();
        if (dataProvider == null) {
            return;
        }
        dataProvider.setLevel(level);
    }

    /**
     * Collection keys always report false, matching getObject.
     */
    public synchronized static boolean hasValue(ConfigKeys.Key configKey) {
        return instance != null && !configKey.collection && instance.getCacheManager().contains(configKey.name);
    }

    public synchronized static String getString(ConfigKeys.Key configKey, String defaultValue) {
        return getOrDefault(configKey, defaultValue);
    }

    /**
     * The cast in getOrDefault is unchecked, so a stored value of another type throws
     * ClassCastException here, outside its try block.
     */
    public synchronized static boolean getBoolean(ConfigKeys.Key configKey, boolean defaultValue) {
        Boolean value = getOrDefault(configKey, defaultValue);
        return value;
    }

    public synchronized static int getInt(ConfigKeys.Key configKey, int defaultValue) {
        Integer value = getOrDefault(configKey, defaultValue);
        return value;
    }

    public synchronized static float getFloat(ConfigKeys.Key configKey, float defaultValue) {
        Float value = getOrDefault(configKey, defaultValue);
        return value;
    }

    /**
     * Falls back to the default when there is no instance, the key is a collection, the lookup
     * finds null or the lookup throws.
     */
    public synchronized static <T> T getOrDefault(ConfigKeys.Key configKey, T defaultValue) {
        if (instance != null) {
            try {
                if (!configKey.collection) {
                    Object object = instance.getCacheManager().lookup(configKey.name);
                    if (object != null) {
                        return (T) object;
                    }
                }
            } catch (Exception e) {
                // do nothing.
            }
        }
        return defaultValue;
    }
}
