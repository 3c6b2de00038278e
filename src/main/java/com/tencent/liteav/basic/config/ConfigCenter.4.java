package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {
    String                                   cachedJson       = "";
    long                                     expireTime       = 0L;
    SharedPreferences.Editor                 editor;
    private boolean                          loading          = false;
    private boolean                          disabled         = false;
    protected static ConfigCenter            instance;
    private ConfigData                       config           = new ConfigData();

    private static Context appContext;

    /**
     * 单例模式
     *
     * @return ConfigCenter
     */
    public static ConfigCenter getInstance() {
        if (instance == null) {
            synchronized (ConfigCenter.class) {
                if (instance == null) {
                    instance = new ConfigCenter();
                }
            }
        }
        return instance;
    }

    public void refresh() {
        if (isDue()) {
            setLoading(true);

            Thread th = new Thread() {
                @Override
                public void run() {
                    ConfigCenter.this.fetchFromServer();
                }
            };

            th.start();
        }
    }

    public int getMode() {
        loadLocalConfig();
        return config.version;
    }

    private static class ConfigData {
        private int            version            = 2;
        private String         host               = "";

        private int            mode               = 0;
        private int            frameRate          = 0;
        private int            flags              = 0;
        private int[]          levelList          = null;
        private int            encodeMode         = 0;
        private String         configName         = "";

        private int            lowThreshold       = 60;
        private int            mediumBitrate      = 70;
        private int            highBitrate        = 80;
        private int            lowBitrate         = 50;
        private int            bitrateStep        = 10;

        private int            count              = 0;

        private JSONObject     extra              = new JSONObject();

        private int            deviceLevel        = -1;

        private int            blacklisted        = 0;

    }

    public int getManufacturerMatch() {
        loadLocalConfig();
        return config.count;
    }

    private void parseDeviceLevel(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.getJSONObject(StringResolver.resolve(""));

            if (json.has(StringResolver.resolve(""))) {
                JSONArray array = json.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject unit = array.getJSONObject(i);
                    if (unit != null) {
                        String manufacturer = unit.getString(StringResolver.resolve(""));
                        String model = unit.getString(StringResolver.resolve(""));
                        if (manufacturer.equals(Build.MANUFACTURER) && model.equals(Build.MODEL)) {
                            data.deviceLevel = Integer.parseInt(unit.getString(StringResolver.resolve("")));
                            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.deviceLevel);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void parseBitrateThresholds(JSONObject jsonObj, ConfigData data) throws JSONException {
        // Reset
        data.lowThreshold = 60;
        data.mediumBitrate = 70;
        data.highBitrate = 80;
        data.lowBitrate = 50;
        data.bitrateStep = 10;

        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.getJSONObject(StringResolver.resolve(""));

            if (json.has(StringResolver.resolve(""))) {
                JSONObject unit = json.getJSONObject(StringResolver.resolve(""));

                if (unit.has(StringResolver.resolve(""))){
                    data.lowThreshold = unit.getInt(StringResolver.resolve(""));
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.lowThreshold);
                }
                if (unit.has(StringResolver.resolve(""))) {
                    data.mediumBitrate = unit.getInt(StringResolver.resolve(""));
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.mediumBitrate);
                }
                if (unit.has(StringResolver.resolve(""))) {
                    data.highBitrate = unit.getInt(StringResolver.resolve(""));
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.highBitrate);
                }
                if (unit.has(StringResolver.resolve(""))) {
                    data.lowBitrate = unit.getInt(StringResolver.resolve(""));
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.lowBitrate);
                }
                if (unit.has(StringResolver.resolve(""))) {
                    data.bitrateStep = unit.getInt(StringResolver.resolve(""));
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.bitrateStep);
                }
            }
        }
    }

    private void parseHardwareMode(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.getJSONObject(StringResolver.resolve(""));

            int minSdk = 16;
            if (json.has(StringResolver.resolve(""))) {
                minSdk = json.getInt(StringResolver.resolve(""));
            }
            if (Build.VERSION.SDK_INT < minSdk) {
                data.version = 0;
                return;
            }

            JSONArray whiteList = json.getJSONArray(StringResolver.resolve(""));
            for (int i = 0; i < whiteList.length(); i++) {
                JSONObject unit = whiteList.getJSONObject(i);
                if (!unit.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MANUFACTURER)
                        || !unit.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MODEL)) {
                    continue;
                }

                boolean hasEntry = unit.has(StringResolver.resolve(""));
                if (hasEntry) {
                    data.version = 1;
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.version);
                    return;
                } else {
                    data.version = 0;
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.version);
                    return;
                }
            }
        }
    }

    private void parseDisabled(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.getJSONObject(StringResolver.resolve(""));
            if (json != null) {
                // global switch
                if (json.has(StringResolver.resolve(""))) {
                    int disableSDK = json.getInt(StringResolver.resolve(""));
                    if (disableSDK == 1) {
                        data.blacklisted = 1;
                        return;
                    }
                }

                // per-device list
                if (json.has(StringResolver.resolve(""))) {
                    json = json.getJSONObject(StringResolver.resolve(""));
                    if (json != null) {
                        JSONArray jsonList = json.getJSONArray(StringResolver.resolve(""));

                        for (int i = 0; i < jsonList.length(); ++i) {
                            JSONObject jsonObj2 = jsonList.getJSONObject(i);
                            if (jsonObj2.has(StringResolver.resolve("")) && jsonObj2.has(StringResolver.resolve(""))) {
                                if (jsonObj2.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MANUFACTURER)
                                        && jsonObj2.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MODEL)) {
                                    data.blacklisted = 1;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void parseExtra(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.optJSONObject(StringResolver.resolve(""));
            if (json != null) {
                data.extra = json;
                TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + String.valueOf(data.extra));
            }
        }
    }

    private synchronized void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    private void parseCodecType(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONArray array = jsonObj.getJSONObject(StringResolver.resolve("")).getJSONArray(StringResolver.resolve(""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject unit = array.getJSONObject(i);
                if (unit.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MANUFACTURER)
                        && unit.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MODEL)) {
                    data.mode = unit.getInt(StringResolver.resolve(""));
                    TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.mode);
                    break;
                }
            }

            // broadcast the update
            if (appContext != null) {
                Intent onChangeEvent = new Intent(StringResolver.resolve(""));
                appContext.sendBroadcast(onChangeEvent);
            }
        }
    }

    private void parseConfig(String json) {
        setLoading(false);

        try {
            JSONObject configJson = new JSONObject(json);

            setExpireDays(configJson.has(StringResolver.resolve("")) ? configJson.getInt(StringResolver.resolve("")) : 1);

            ConfigData data = buildProfile(configJson);
            if (data != null) {
                config = data;

                saveToPrefs(data);
            }
        } catch (JSONException e) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    private void parseManufacturerMatch(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONArray array = jsonObj.getJSONObject(StringResolver.resolve("")).getJSONArray(StringResolver.resolve(""));
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MANUFACTURER)) {
                    data.count = 1;
                    return;
                }
            }
        }
    }

}
