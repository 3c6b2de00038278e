/*
 * Holds one snapshot of remote configuration: level, app id, refresh interval, server host and
 * URL, the raw string map and a numeric map derived from it. create() fills in the app id and a
 * URL that depends on the region, and applyConfig then overwrites fields from a flat string map,
 * so callers create a snapshot first and apply values to it afterwards.
 */
package com.efs.sdk.base.core.config.remote;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.HashMap;
import java.util.Map;

public final class ConfigData {
    private Boolean cachedFlag;
    /**
     * Set to -1 in the constructor; ConfigManager accepts a new snapshot only when its level is
     * strictly higher than the current one.
     */
    public int level;
    public String appId = "";
    /**
     * Minutes between scheduled refreshes, defaulting to 480 (eight hours); ConfigManager
     * multiplies this by 60000 to compare it against milliseconds.
     */
    long refreshIntervalMinutes;
    public Map<String, Double> numericConfigs = new HashMap();
    public Map<String, String> rawConfigs = new HashMap();
    String serverHost = StringResolver.resolve("");
    String serverUrl = StringResolver.resolve("");

    private ConfigData() {
        int i = -1;
        this.level = i;
        this.refreshIntervalMinutes = 480;
        this.cachedFlag = null;
    }

    static ConfigData create() {
        ConfigData configData = new ConfigData();
        configData.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        // The URL depends on whether the environment is international, and applyConfig may replace
        // it later.
        if (ControllerCenter.getGlobalEnvStruct().isIntl()) {
            configData.serverUrl = StringResolver.resolve("");
        } else {
            configData.serverUrl = StringResolver.resolve("");
        }
        return configData;
    }

    final void applyConfig(Map<String, String> map) {
        String str;
        // Each optional key is applied only when it is present and non-empty, so a missing entry
        // keeps the default set by create().
        if (map.containsKey(StringResolver.resolve("")) && (str = map.get(StringResolver.resolve(""))) != null && !TextUtils.isEmpty(str)) {
            this.serverUrl = str;
        }
        String str2 = null;
        if (map.containsKey(StringResolver.resolve("")) && (str2 = map.get(StringResolver.resolve(""))) != null && !TextUtils.isEmpty(str2)) {
            // Boolean.parseBoolean picks one of two fixed hosts, and any text other than a
            // case-insensitive "true" selects the second.
            this.serverHost = StringResolver.resolve(Boolean.parseBoolean(str2) ? "" : "");
        }
        // A non-numeric interval throws here; the catch keeps the old interval and lets the rest
        // of the map still be applied.
        try {
            if (map.containsKey(StringResolver.resolve("")) && (str2 = map.get(StringResolver.resolve(""))) != null && !TextUtils.isEmpty(str2)) {
                this.refreshIntervalMinutes = Long.parseLong(str2);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        HashMap hashMap = new HashMap();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String resolve = StringResolver.resolve("");
            String resolve2 = StringResolver.resolve("");
            // Only keys that start with one of two prefixes become numeric entries, and they are
            // stored with both prefixes stripped.
            if (!key.startsWith(resolve) && !key.startsWith(resolve2)) {
                continue;
            }
            String replace = key.replace(resolve, "").replace(resolve2, "");
            String value = entry.getValue();
            // A value that fails to parse, including null, falls back to 100.0; for example "25"
            // stores 25.0, while "abc" stores 100.0.
            double d = 100.0;
            try {
                d = Double.parseDouble(value);
            } catch (Throwable unused) {
            }
            hashMap.put(replace, Double.valueOf(d));
        }
        // Both maps are replaced rather than merged, and rawConfigs holds the caller's own map
        // reference.
        this.numericConfigs = hashMap;
        this.rawConfigs = map;
    }
}
