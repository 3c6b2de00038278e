package com.cmic.sso.wy;

import com.cmic.sso.wy.settings.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings and results of one one-tap request (app id, mode, trace id, timings, the reply's values), kept
 * by key like a Bundle, with the SDK configuration that the request runs under. Missing values read as the
 * default ("" for texts, 0 for numbers).
 */
public class AuthConfig {

    private final Map<String, Object> values = new HashMap<>();
    private SdkConfig sdkConfig;

    public AuthConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public SdkConfig getConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public synchronized void putString(String key, String value) {
        values.put(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized void putInt(String key, int value) {
        values.put(key, value);
    }

    public synchronized void putLong(String key, long value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public synchronized String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public String optString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public String getValue(String key) {
        return getString(key, "");
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public synchronized int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public synchronized long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public long getTime(String key) {
        return getLong(key, 0L);
    }

    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }
}
