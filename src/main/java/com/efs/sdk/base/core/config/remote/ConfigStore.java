package com.efs.sdk.base.core.config.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.util.Map;

/**
 * Persists the remote config (entries, level and time of the last refresh) in SharedPreferences.
 */
final class ConfigStore {
    static final String KEY_LEVEL = "efs_config_level";
    static final String KEY_LAST_REFRESH = "efs_config_refresh_time";
    private static SharedPreferences sPrefs;

    SharedPreferences prefs;

    static synchronized void initialize() {
        if (sPrefs == null && ControllerCenter.getGlobalEnvStruct() != null) {
            Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
            String name = "efs_config_" + ControllerCenter.getGlobalEnvStruct().getAppid().toLowerCase();
            sPrefs = SharedPreferencesUtils.getSharedPreferences(context, name);
        }
    }

    /** No config was ever stored: it has to be fetched first. */
    static boolean hasPendingUpdate() {
        initialize();
        return sPrefs == null || !sPrefs.contains(KEY_LEVEL);
    }

    void open() {
        initialize();
        prefs = sPrefs;
    }

    boolean saveConfig(ConfigData config) {
        open();
        if (prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : config.rawConfigs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.putInt(KEY_LEVEL, config.level);
        editor.putLong(KEY_LAST_REFRESH, System.currentTimeMillis());
        return editor.commit();
    }
}
