/*
 * Keeps one process-wide SDK configuration for callers. On first use it checks a value stored in
 * Prefs to decide whether ConfigLoader starts from saved settings or from built-in defaults. It
 * then registers itself as the loader's listener, so each fetched config replaces the one it
 * holds. getConfig hands out a clone of the current config, and refresh passes the request on to
 * the loader's background fetch.
 */
package com.cmic.sso.wy.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.Prefs;

public class ConfigHolder implements ConfigLoader.Listener {
    private ConfigLoader configLoader;
    private SdkConfig config;
    private SdkConfig defaultConfig;

    @SuppressLint("StaticFieldLeak")
    private static ConfigHolder instance;
    private Context context;

    private ConfigHolder(Context context) {
        this.context = context;
        initConfig();
    }

    public static ConfigHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigHolder.class) {
                if (instance == null) {
                    instance = new ConfigHolder(context);
                }
            }
        }
        return instance;
    }

    /**
     * A non-empty stored value that differs from the expected one makes clearCache discard the
     * saved settings. An empty value just starts from the defaults.
     */
    private void initConfig() {
        String sdkVersion = Prefs.getString(StringResolver.resolve(""), "");
        if (!TextUtils.isEmpty(sdkVersion) && StringResolver.resolve("").equals(sdkVersion)) {
            configLoader = ConfigLoader.getInstance(false);
            config = configLoader.getConfig();
        } else {
            configLoader = ConfigLoader.getInstance(true);
            config = configLoader.getDefaultConfig();
            if (!TextUtils.isEmpty(sdkVersion)) {
                clearCache();
            }
        }
        configLoader.setListener(this);
        defaultConfig = configLoader.getDefaultConfig();
    }

    /**
     * If cloning fails, the shared default instance is returned instead of a copy.
     */
    public SdkConfig    getConfig() {
        SdkConfig c;
        try {
            c = config.clone();
        } catch (CloneNotSupportedException e) {
            c = defaultConfig;
        }
        return c;
    }




    @Override
    public void onConfigChanged(SdkConfig config) {
        this.config = config;
    }

    public void refresh(AuthConfig config) {
        configLoader.refresh(context, config);
    }

    private void clearCache() {
        DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
        configLoader.clearPrefs();
    }
}
