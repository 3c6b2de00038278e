/*
 * Supplies device identifiers, screen size, network state and link-opening helpers for an Android
 * app. Each identifier method checks a file through ExternalFileStore and a store through
 * PreferenceHelper, in an order set per method. It derives a new value only when the lookups come
 * up empty, then writes that value back for later calls. Static caches keep the secure setting and
 * screen size once read. Several short public methods only forward to dp2px, openUrl or openLink.
 */
package com.tool.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

/**
 * 设备信息获取工具类
 * 提供设备ID、网络状态、屏幕尺寸等信息获取功能
 */
public class DeviceUtils {
    /**
     * getDeviceId and getUuid share the PREFS_NAME store under different keys, while getCachedId
     * uses CACHED_ID_KEY as both the store name and the key.
     */
    private static final String PREFS_NAME = com.gardalix.StringResolver.resolve("");
    private static final String UUID_KEY = com.gardalix.StringResolver.resolve("");
    private static final String DEVICE_ID_KEY = com.gardalix.StringResolver.resolve("");
    private static final String CACHED_ID_KEY = com.gardalix.StringResolver.resolve("");
    
    private static String secureIdCache;
    /**
     * Zero means not yet read; the first positive pixel count is then kept for the life of the
     * process.
     */
    private static int screenWidthCache = 0;
    private static int screenHeightCache = 0;

    static {
        com.gardalix.StringResolver.resolve("");
    }
    
    /**
     * 读取系统安全设置中的标识（带缓存）
     * @param context 应用上下文
     * @return 标识，context 为空且无缓存时返回 null
     */
    public static String getSecureId(Context context) {
        // 使用缓存确保同一进程中多次调用返回相同的值
        if (null == secureIdCache && context == null){
            return null;
        }
        try {
            // A null setting is not cached, so the next call with a context queries again. Once a
            // value is cached, the context is no longer used; exceptions are printed and leave the
            // cache unchanged.
            if (null == secureIdCache) {
                // 缓存: 初始化一次，下次直接取用
                secureIdCache = Settings.Secure.getString(context.getContentResolver(), com.gardalix.StringResolver.resolve(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secureIdCache;
    }

    /**
     * 获取设备ID - 依次尝试SharedPreferences、备份、IMEI，最后由系统安全设置或硬件信息生成
     * @param context 应用上下文
     * @return 设备唯一标识
     */
    public static String getDeviceId(Context context){
        String deviceId = "";

        // context must be non-null. A value found in the preferences is returned without updating
        // the backup file, and a value found in the backup is not copied into the preferences.
        String tmpDeviceId = PreferenceHelper.getString(context.getApplicationContext(),  PREFS_NAME,DEVICE_ID_KEY);
        if (!TextUtils.isEmpty(tmpDeviceId)) {
            deviceId = tmpDeviceId;
        } else {
            // 尝试从备份中获取
            tmpDeviceId = ExternalFileStore.readBackupFile();
            if (!TextUtils.isEmpty(tmpDeviceId)) {
                deviceId = tmpDeviceId;
            } else {
                // 通过IMEI或其他硬件标识符进行回退
                TelephonyManager tm = (TelephonyManager) context.getSystemService(com.gardalix.StringResolver.resolve(""));
                String imei = "";
                try {
                    // From API 26 getImei is used, and below it getDeviceId. A missing permission
                    // or a null tm makes the call throw, and the exception only leaves imei empty
                    // so the next fallback runs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = tm.getImei();
                    } else {
                        imei = tm.getDeviceId();
                    }
                } catch (Exception ignored) {
                }
                
                if (TextUtils.isEmpty(imei)) {
                    // 尝试读取系统安全设置作为备选，为空时改用硬件信息
                    String fallbackId = Settings.Secure.getString(context.getContentResolver(),
                            com.gardalix.StringResolver.resolve(""));
                    if (TextUtils.isEmpty(fallbackId)) {
                        // Each Build string adds the last decimal digit of its length. Because the
                        // left operand is a String, + appends: lengths 6, 5, 7, 9, 7, 12 and 8
                        // append "6579728".
                        fallbackId = com.gardalix.StringResolver.resolve("") + Build.BOARD.length() % 10
                                + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10
                                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
                    }
                    try {
                        // The secure-setting or hardware string is kept only as its MD5 digest,
                        // while an IMEI is kept as read. A missing algorithm falls back to a
                        // resolved constant.
                        tmpDeviceId = Md5Util.md5(fallbackId);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        tmpDeviceId = com.gardalix.StringResolver.resolve("");
                    }
                } else {
                    tmpDeviceId = imei;
                }
                deviceId = tmpDeviceId;
                // Only IDs derived on this path are written to both stores, so the next call
                // returns at the first lookup.
                PreferenceHelper.putValue(context.getApplicationContext(), PREFS_NAME, DEVICE_ID_KEY, deviceId);
                ExternalFileStore.writeBackupFile(deviceId);
            }
        }
        return deviceId;
    }

    /**
     * 检查网络连接状态
     * @param context 应用上下文
     * @return true 如果网络可用，否则false
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(com.gardalix.StringResolver.resolve(""));
        if (null == connectivity) {
            return false;
        }
        NetworkInfo currentNetworkInfo = connectivity.getActiveNetworkInfo();
        if (null == currentNetworkInfo) {
            return false;
        }
        return currentNetworkInfo.isAvailable();
    }
    
    /**
     * 获取屏幕宽度（带缓存）
     * @param context 应用上下文
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        // The cache is checked before the null context, so a cached width is returned even for
        // null. The value is not re-read if display metrics later change, for example on rotation.
        if (screenWidthCache > 0) {
            return screenWidthCache;
        }
        if (context == null) {
            return 0;
        }
        screenWidthCache = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidthCache;
    }

    /**
     * 获取唯一设备标识符
     * @param context 应用上下文
     * @return 设备唯一ID
     */
    public static String getUniqueId(Context context) {
        // UUID.toString gives lowercase hex, and uppercasing keeps stored values in one case.
        String uuid = getBuildUuid(context);
        // 统一返回大写形式
        return uuid.toUpperCase();
    }

    /**
     * 基于硬件特征生成UUID
     * @param context 应用上下文
     * @return 基于硬件信息生成的UUID
     */
    private static String getBuildUuid(Context context){
        // 从多个硬件属性生成标识字符串
        String hardwareIdentifier = com.gardalix.StringResolver.resolve("")
                + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;

        // 通过反射读取 Build 的字段值
        String buildFieldValue = com.gardalix.StringResolver.resolve("");
        try {
            // getField(...).get(null) reads a public static field named by the resolved text. A
            // missing field, or a null value whose toString throws, lands in the catch with the
            // resolved default.
            Object buildField = Build.class.getField(com.gardalix.StringResolver.resolve("")).get(null);
            buildFieldValue = buildField.toString();
            // 字段值为空或为特定值时，改用系统安全设置中的标识
            if (TextUtils.isEmpty(buildFieldValue) || com.gardalix.StringResolver.resolve("").equals(buildFieldValue.toLowerCase())) {
                String secureId = getSecureId(context.getApplicationContext());
                //如果secureId为空，则用默认的buildFieldValue
                if (!TextUtils.isEmpty(secureId)) {
                    // Each UUID half is an int hashCode widened to long with sign extension: a
                    // hash of 5 gives 0x0000000000000005, and −1 gives all ones.
                    return new UUID(hardwareIdentifier.hashCode(), secureId.hashCode()).toString();
                }
            }

            return new UUID(hardwareIdentifier.hashCode(), buildFieldValue.hashCode()).toString();

        } catch (Exception e) {
            e.printStackTrace();
            return new UUID(hardwareIdentifier.hashCode(), buildFieldValue.hashCode()).toString();
        }
    }
    
    /**
     * 获取持久化的UUID，优先级：文件 > SharedPreferences > 生成新的
     * @param context 应用上下文
     * @return 唯一标识符
     */
    public synchronized static String getUuid(Context context){
        // 优先使用外部文件存储的UUID
        String uniqueID = ExternalFileStore.readFile();
        // Synchronization on the class stops two getUuid calls from interleaving their read,
        // derive and write steps. A value found in the file ends the call without touching the
        // preferences.
        if (TextUtils.isEmpty(uniqueID)) {
            // 尝试从SharedPreferences获取
            uniqueID = PreferenceHelper.getString(context.getApplicationContext(), PREFS_NAME, UUID_KEY);
            // Whether read from the preferences or just derived, the ID is written to both stores,
            // which restores the file from the preferences when it was missing.
            if (TextUtils.isEmpty(uniqueID)) {
                // 生成新的UUID
                uniqueID = getUniqueId(context.getApplicationContext());
            }
            // 保存到SharedPreferences
            PreferenceHelper.putValue(context.getApplicationContext(), PREFS_NAME, UUID_KEY, uniqueID);
            // 保存到外部文件
            ExternalFileStore.writeFile(uniqueID);
        }
        return uniqueID;
    }

    /**
     * 将dp单位的值转换为px
     * @param context 应用上下文
     * @param dpValue 要转换的dp值
     * @return 转换后的px值
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕高度（带缓存）
     * @param context 应用上下文
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        if (screenHeightCache > 0) {
            return screenHeightCache;
        }
        if (context == null) {
            return 0;
        }
        screenHeightCache = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeightCache;
    }

    /**
     * 获取按键缓存的标识，依次尝试文件、SharedPreferences和外部提供方
     * @param context 应用上下文
     * @param cacheKey 文件缓存所用的键
     * @return 标识值
     */
    public static String getCachedId(Context context, String cacheKey) {
        // The file is read per cacheKey, but the preference value sits under one fixed store and
        // key, so every cacheKey without a file of its own receives the same value.
        String cachedValue = ExternalFileStore.readKeyFile(cacheKey);
        if (TextUtils.isEmpty(cachedValue)) {
            cachedValue = PreferenceHelper.getString(context.getApplicationContext(), CACHED_ID_KEY, CACHED_ID_KEY);
            if (TextUtils.isEmpty(cachedValue)) {
                // FallbackIdProvider is asked only when both stores are empty, and a resolved
                // constant stands in if it also returns nothing; the result is then written to
                // both stores.
                cachedValue = provider.id.source.fallback.FallbackIdProvider.getId(context);
            }
            if (TextUtils.isEmpty(cachedValue)) {
                cachedValue = com.gardalix.StringResolver.resolve("");
            }
            PreferenceHelper.putValue(context.getApplicationContext(), CACHED_ID_KEY, CACHED_ID_KEY, cachedValue);
            ExternalFileStore.writeKeyFile(cachedValue, cacheKey);
        }
        return cachedValue;
    }

    /**
     * 打开URL
     * @param context 应用上下文
     * @param url 要打开的URL地址
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(com.gardalix.StringResolver.resolve(""), Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. A URL no app
        // handles makes startActivity throw, and that exception reaches the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 尝试使用Intent URI启动应用
     * @param context 应用上下文
     * @param uri Intent URI字符串
     * @return 是否成功处理Intent
     */
    public static boolean tryStartIntentUri(Context context, String uri) {
        Intent intent = null;
        try {
            // A parse failure is printed and leaves intent null, so the method returns false.
            // Clearing the component and selector means resolution uses only action, data and
            // categories, not a class named in the URI.
            intent = Intent.parseUri(uri, 0);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (intent == null) {
            return false;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // Matching activities are queried first, so the chooser starts only when at least one can
        // handle the intent.
        List<ResolveInfo> componentList = packageManager.queryIntentActivities(intent, 0);
        boolean handled = componentList != null && componentList.size() > 0;
        if (handled) {
            Intent chooserIntent = Intent.createChooser(intent, com.gardalix.StringResolver.resolve(""));
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
        }
        return handled;
    }

    /**
     * 打开链接（支持普通URL和Intent URI）
     * @param context 应用上下文
     * @param url 要打开的链接
     */
    public static void openLink(Context context, String url) {
        // 判断是否是Intent URI
        if (url.startsWith(com.gardalix.StringResolver.resolve(""))) {
            // A null url throws at startsWith. The Intent URI branch drops both exceptions and the
            // false result, while the openUrl branch passes its exceptions to the caller.
            try {
                tryStartIntentUri(context, url);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        } else {
            openUrl(context, url);
        }
    }

    /**
     * dpToPx and toPx return exactly dp2px's result, including 0 for a null context.
     */
    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int toPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /** Opens a URL in the browser. */
    public static void openBrowser(Context context, String url) {
        // openBrowser and resolve forward to openUrl unchanged, and token forwards to openLink.
        openUrl(context, url);
    }

    public static void resolve(Context context, String url) {
        openUrl(context, url);
    }

    /** Opens a payment link (a web URL or an Intent URI). */
    public static void token(Context context, String url) {
        openLink(context, url);
    }

    /** The market that installed the app, if any. */
    public static String getMarket(Context context) {
        try {
            // An uninstalled package name throws IllegalArgumentException and maps to null here; a
            // null from the call itself becomes an empty string in process.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The distribution channel: the configured one, else the installing market. */
    public static String process(Context context, String channel) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        String market = getMarket(context);
        return market != null ? market : "";
    }

    /** The client description sent to the server: app, version, device, system and channel. */
    public static String getUserAgent(Context context, String channel) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Package "a.b", version "2.1", maker "M", model "X", release "12" and channel "store"
        // give "a.b/2.1 (M X; Android 12; store)". A version lookup failure leaves the version
        // empty.
        return context.getPackageName() + "/" + version + " (" + Build.MANUFACTURER + " " + Build.MODEL
                + "; Android " + Build.VERSION.RELEASE + "; " + process(context, channel) + ")";
    }

    /** The Wi-Fi MAC address as the system reports it (a fixed placeholder on current Android). */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return "";
        }
        String mac = wifi.getConnectionInfo().getMacAddress();
        return mac != null ? mac : "";
    }

}
