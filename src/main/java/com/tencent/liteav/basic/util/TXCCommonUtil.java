package com.tencent.liteav.basic.util;

import android.content.Context;

/**
 * SDK-wide settings: application context, app id, keys and licence path.
 */
public class TXCCommonUtil {

    private static Context appContext;
    private static String appId = "";
    private static String configCenterKey = "";
    private static String pituLicencePath = "";
    private static final int SDK_ID = 0;
    private static final String SDK_VERSION = "";

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppID(String id) {
        appId = id == null ? "" : id;
    }

    public static String getAppID() {
        return appId;
    }

    public static int getSDKID() {
        return SDK_ID;
    }

    public static String getSDKVersionStr() {
        return SDK_VERSION;
    }

    public static void setConfigCenterKey(String key) {
        configCenterKey = key == null ? "" : key;
    }

    public static String getConfigCenterKey() {
        return configCenterKey;
    }

    public static void setPituLicencePath(String path) {
        pituLicencePath = path;
    }

    public static String getPituLicencePath() {
        return pituLicencePath;
    }
}
