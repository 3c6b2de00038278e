package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigCenter {
    private static Context appContext = null;

    protected String cacheDir;
    protected static ConfigCenter instance;
    SharedPreferences.Editor editor;

    String cachedJson = "";
    long expireTime = 0;
    private boolean disabled = false;

    private boolean loading = false;

    private ConfigData config = new ConfigData();

    public void init(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        if (dir != null) {
            cacheDir = dir.getAbsolutePath() + StringResolver.resolve("");
        }
    }

    public long getLongValue(String model, String key) {
        refresh2();
        long val = lookupLong(TXCCommonUtil.getAppID(), model, key);
        if (val == -1) {
            // fall back to a fixed app entry
            val = lookupLong(StringResolver.resolve(""), model, key);
        }
        return val;
    }

    private long lookupLong(String appid, String model, String key) {
        long val = -1;
        if (TextUtils.isEmpty(appid)) {
            return val;
        }
        if (config.extra != null) {
            JSONObject value1 = config.extra.optJSONObject(appid);
            if (value1 != null) {
                JSONObject value2 = value1.optJSONObject(model);
                if (value2 != null) {
                    val = value2.optLong(key, -1);
                }
            }
        }
        return val;
    }

    /**
     * 判断 key 是否包含配置列表中的任一项
     */
    public boolean isListed(String key) {
        refresh2();
        boolean list = false;
        if (config.extra != null) {
            JSONObject value1 = config.extra.optJSONObject(StringResolver.resolve(""));
            if (value1 != null) {
                JSONObject value2 = value1.optJSONObject(StringResolver.resolve(""));
                if (value2 != null) {
                    JSONArray list1 = value2.optJSONArray(StringResolver.resolve(""));
                    if(list1 != null) {
                        for(int i = 0; i < list1.length(); ++i) {
                            try {
                                if (key.contains(list1.getString(i))) {
                                    list = true;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    // save value to shared prefs
    private void saveToPrefs(ConfigData config) {
        if (editor == null && appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);
            if (prefs != null) {
                editor = prefs.edit();
            }
        }

        if (editor != null) {
            editor.putLong(StringResolver.resolve(""), expireTime);
            editor.putInt(StringResolver.resolve(""), config.version);
            editor.putInt(StringResolver.resolve(""), config.mode);
            editor.putInt(StringResolver.resolve(""), config.count);
            editor.putInt(StringResolver.resolve(""), config.lowThreshold);
            editor.putInt(StringResolver.resolve(""), config.mediumBitrate);
            editor.putInt(StringResolver.resolve(""), config.highBitrate);
            editor.putInt(StringResolver.resolve(""), config.lowBitrate);
            editor.putInt(StringResolver.resolve(""), config.bitrateStep);
            editor.putInt(StringResolver.resolve(""), config.count2);
            editor.putString(StringResolver.resolve(""), config.host);

            if (config.extra != null) {
                editor.putString(StringResolver.resolve(""), config.extra.toString());
            }
            String modelList = StringResolver.resolve("");
            if (config.levelList != null) {
                modelList = "" + config.levelList[0];
                for (int index = 1; index < config.levelList.length; index++) {
                    modelList += StringResolver.resolve("");
                    modelList += config.levelList[index];
                }
            }
            if (config.configName == null) {
                config.configName = "";
            }
            String valueStr = config.frameRate + StringResolver.resolve("") + config.flags + StringResolver.resolve("") + modelList + StringResolver.resolve("") + config.encodeMode + StringResolver.resolve("") + config.configName;
            editor.putString(StringResolver.resolve(""), valueStr);
            editor.commit();
        }
    }


    synchronized private void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    synchronized private void setExpireDays(int days) {
        if (days < 1) {
            days = 1;
        }
        this.expireTime = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
    }

    // returns the text of the first file in the archive
    synchronized private static String readZipText(File zipFile) throws IOException {
        ZipFile zip = new ZipFile(zipFile);
        Enumeration<?> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry.isDirectory())
                continue;

            InputStream in = zip.getInputStream(entry);
            byte[] buf = new byte[1024 * 1024];
            int read = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((read = in.read(buf)) > 0) {
                bos.write(buf, 0, read);
            }
            in.close();
            zip.close();
            return bos.toString();
        }
        zip.close();
        return "";
    }

    private static class ConfigData {
        private int version;
        private String host;
        private int mode;
        private int frameRate;
        private int flags;
        private int[] levelList;
        private int encodeMode;
        private String configName;
        private int lowThreshold;
        private int mediumBitrate;
        private int highBitrate;
        private int lowBitrate;
        private int bitrateStep;
        private int count;
        private JSONObject extra;
        private int deviceLevel;
        private int count2;

        ConfigData() {
            this.version = 2;
            this.host = "";
            this.mode = 0;
            this.frameRate = 0;
            this.flags = 0;
            this.levelList = null;
            this.encodeMode = 0;
            this.configName = "";
            this.lowThreshold = 60;
            this.mediumBitrate = 70;
            this.highBitrate = 80;
            this.lowBitrate = 50;
            this.bitrateStep = 10;
            this.count = 0;
            this.extra = new JSONObject();
            this.deviceLevel = -1;
            this.count2 = 0;
        }
    }

    private void parseDeviceEntry(JSONObject device, ConfigData config) throws JSONException{
        config.frameRate = 0;
        config.flags     = 0;
        config.levelList = null;
        config.encodeMode = 0;
        config.configName = "";
        String levelStr = null;
        if (device.has(StringResolver.resolve(""))) {
            JSONObject built = device.getJSONObject(StringResolver.resolve(""));
            if (built.has(StringResolver.resolve(""))) {
                JSONArray list = built.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    if (obj != null && obj.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MANUFACTURER)) {
                        // a model in the first list gets the entry's values, a model in the second list gets them cleared
                        boolean applyConfig = false;
                        boolean clearConfig = false;
                        {
                            JSONArray _applyArray = obj.optJSONArray(StringResolver.resolve(""));
                            if (_applyArray != null) {
                                for (int j = 0; j < _applyArray.length(); ++j) {
                                    JSONObject _object = _applyArray.optJSONObject(j);
                                    if (_object != null) {
                                        String model = _object.optString(StringResolver.resolve(""));
                                        if (model != null && Build.MODEL.equals(model)) {
                                            applyConfig = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        {
                            JSONArray _clearArray = obj.optJSONArray(StringResolver.resolve(""));
                            if (_clearArray != null) {
                                for (int j = 0; j < _clearArray.length(); ++j) {
                                    JSONObject _object = _clearArray.optJSONObject(j);
                                    if (_object != null) {
                                        String model = _object.optString(StringResolver.resolve(""));
                                        if (model != null && Build.MODEL.equals(model)) {
                                            clearConfig = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (applyConfig) {
                            try {
                                config.frameRate = obj.optInt(StringResolver.resolve(""), 0);
                                config.flags = obj.optInt(StringResolver.resolve(""), 0);
                                levelStr = obj.optString(StringResolver.resolve(""), "");
                                if (!levelStr.isEmpty()) {
                                    String[] subStr = levelStr.split(StringResolver.resolve(""));
                                    config.levelList = new int[subStr.length];
                                    for (int j = 0; j < subStr.length; j++) {
                                        config.levelList[j] = Integer.valueOf(subStr[j].trim());
                                    }
                                }
                                config.encodeMode = obj.optInt(StringResolver.resolve(""), 0);
                                config.configName = obj.optString(StringResolver.resolve(""), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                                TXCLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                            }
                        }

                        if(clearConfig){
                            config.frameRate = 0;
                            config.flags = 0;
                            config.levelList = null;
                            config.encodeMode = 0;
                            config.configName = "";
                        }
                    }
                }
            }
        }
        TXCLog.i(StringResolver.resolve(""), StringResolver.resolve("") + config.frameRate + StringResolver.resolve("") + config.flags + StringResolver.resolve("")
                + levelStr + StringResolver.resolve("") + config.encodeMode + StringResolver.resolve("") + config.configName + StringResolver.resolve("") + Build.MODEL + StringResolver.resolve("") + Build.MANUFACTURER + StringResolver.resolve("") + Build.BOARD);
    }

    private void parseModelJson(String modelJson, ConfigData config) {
        try {
            JSONObject all = new JSONObject(modelJson);
            if (all.has(StringResolver.resolve(""))) {
                JSONArray list = all.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    if (obj != null && obj.getString(StringResolver.resolve("")).equals(Build.MODEL)) {
                        config.host = obj.getString(StringResolver.resolve(""));
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    private void parseModel(JSONObject all, ConfigData config) throws JSONException {
        if (all.has(StringResolver.resolve(""))) {
            JSONObject built = all.getJSONObject(StringResolver.resolve(""));
            if (built.has(StringResolver.resolve(""))) {
                JSONArray list = built.getJSONArray(StringResolver.resolve(""));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);
                    if (obj != null && obj.getString(StringResolver.resolve("")).equals(Build.MODEL)) {
                        config.host = obj.getString(StringResolver.resolve(""));
                        TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + config.host);
                        break;
                    }
                }
            }
        }
    }

    private ConfigData buildProfile(JSONObject all) {
        if (all == null)
            return null;

        ConfigData config = new ConfigData();
        try {
            parseHardwareMode(all, config);
            parseCodecType(all, config);
            parseBitrateThresholds(all, config);
            parseDeviceEntry(all, config);
            parseModel(all, config);
            parseDeviceLevel(all, config);
            parseManufacturerMatch(all, config);
            parseExtra(all, config);
            parseDisabled(all, config);
        } catch (JSONException e) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e.toString());
            config = null;
        }
        return config;
    }
}
