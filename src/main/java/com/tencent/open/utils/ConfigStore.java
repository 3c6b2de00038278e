package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The QQ SDK's server-driven settings of one app id (report rates, retry counts, cache sizes), kept in prefs.
 * A setting the server never sent reads 0 (callers then use their defaults).
 */
public class ConfigStore {

    private static final String PREFS_PREFIX = "qq_open_config_";
    private static final java.util.Map<String, ConfigStore> STORES = new java.util.HashMap<>();

    private final SharedPreferences prefs;

    private ConfigStore(Context context, String appId) {
        prefs = context.getSharedPreferences(PREFS_PREFIX + (appId == null ? "" : appId), Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context, String appId) {
        String key = appId == null ? "" : appId;
        ConfigStore store = STORES.get(key);
        if (store == null) {
            store = new ConfigStore(context, appId);
            STORES.put(key, store);
        }
        return store;
    }

    public int getInt(String key) {
        try {
            return prefs.getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        try {
            return prefs.getBoolean(key, false);
        } catch (ClassCastException e) {
            return false;
        }
    }
}
