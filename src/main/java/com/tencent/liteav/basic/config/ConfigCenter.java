/*
 * Holds one process-wide, per-device media configuration and answers lookups from it. Public
 * getters first call initAndRefresh: initConfig fills the live ConfigData from SharedPreferences,
 * or from a built-in JSON profile when nothing is saved, and refresh starts a background fetch
 * once the expiry time has passed. A fetched response body is RSA-decrypted, written to the cache
 * directory as an archive, unpacked to JSON and passed to buildProfile, which runs the parse*
 * methods against Build.MANUFACTURER and Build.MODEL. A fresh profile replaces the live config and
 * is saved back to preferences along with its expiry time. The loading and disabled flags decide
 * when loading and fetching may run again.
 */
package com.tencent.liteav.basic.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.util.TXCCommonUtil;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局参数控制中心
 */
public class ConfigCenter {

    /**
     * Device profile that buildProfile fills and saveToPrefs persists. version starts at 2 and
     * becomes 0 or 1 only in parseHardwareMode. count and count2 become 1 only when a manufacturer
     * or device match is found. deviceLevel stays -1 when no entry matches. extra is the JSON
     * object that getLongValue and isListed search.
     */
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

        /**
         * These defaults match the fallbacks that loadFromPrefs and parseBitrateThresholds use,
         * except count2: loadFromPrefs reads a missing count2 as 1, not 0.
         */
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

    /**
     * Created lazily by getInstance under the ConfigCenter.class lock.
     */
    protected static ConfigCenter instance;

    /**
     * Static, so one context serves the whole process; only the first init call sets it.
     */
    private static Context appContext;

    /**
     * Directory where fetchFromServer writes the decrypted archive. It stays null when init was
     * never called or no external files directory exists, and then no file is written.
     */
    protected String cacheDir;

    SharedPreferences prefs;
    /**
     * Shared between fetchFromServer, which puts the response header value, and saveToPrefs, which
     * commits. A value put during a fetch is therefore stored by the next saveToPrefs commit.
     */
    SharedPreferences.Editor editor;

    /**
     * Holds a header value from the last 200 response, not a config body. It is sent back as a
     * request header on the next fetch and is the value persisted under the same preference key.
     */
    String cachedJson = "";
    /**
     * Wall-clock millis after which refresh may fetch again. Starting at 0 makes the first refresh
     * due unless loadFromPrefs restores a later time.
     */
    long expireTime = 0;
    /**
     * Once true, isDue returns false for the rest of the process. setDisabled is only ever called
     * with true, after a 304 response or a failed fetch.
     */
    private boolean disabled = false;
    /**
     * While true, initConfig does nothing. Only parseConfig sets it back to false, so loading from
     * prefs or defaults reruns only after a server response has been parsed.
     */
    private boolean loading = false;
    /**
     * Usually replaced as a whole by buildProfile results. getServerAddress is the exception: it
     * writes host into this same object in place.
     */
    private ConfigData config = new ConfigData();

    /**
     * Runs at the start of every public getter, so a plain read may also trigger loading and a
     * background fetch.
     */
    private void initAndRefresh() {
        initConfig();
        refresh();
    }

    /**
     * Flags loading before it reads, so later calls skip this block until parseConfig clears the
     * flag. Synchronized together with isActive and setLoading, so two threads cannot both run the
     * load.
     */
    private synchronized void initConfig() {
        if (isActive()) {
            setLoading(true);

            // 本地无缓存配置时使用默认参数
            if (!loadFromPrefs()) {
                fetchDefaults();
            }

            TXCLog.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + config.frameRate +
                    StringResolver.resolve("") + config.flags + StringResolver.resolve("") + config.encodeMode +
                    StringResolver.resolve("") + config.configName + StringResolver.resolve("") +
                    Build.MODEL + StringResolver.resolve("") + Build.MANUFACTURER +
                    StringResolver.resolve("") + Build.BOARD);
        }
    }

    /**
     * Due means not disabled and the expiry time has been reached. For example, with expireTime
     * 1000 and now 1000, a fetch is due.
     */
    private synchronized boolean isDue() {
        if (disabled) {
            return false;
        }

        return expireTime <= System.currentTimeMillis();
    }

    private synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }

    private synchronized boolean isActive() {
        if (loading) {
            return false;
        }

        return true;
    }

    /**
     * Runs on the thread started by refresh. Only a 200 response changes the config. A 304
     * response or any exception disables further fetching, and in those cases loading stays true,
     * so initConfig will not run again either.
     */
    private void fetchFromServer() {
        try {
            TXCLog.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            String urlString = StringResolver.resolve("");
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A header value saved from an earlier 200 response is replayed, so the server can
            // answer 304 when nothing changed.
            if (!cachedJson.isEmpty()) {
                conn.addRequestProperty(StringResolver.resolve(""), cachedJson);
            }

            // Calling getHeaderField connects and reads the response headers before
            // getResponseCode is checked.
            String pragma = conn.getHeaderField(StringResolver.resolve(""));
            int code = conn.getResponseCode();
            if (code == 200) {
                // An absent or empty header keeps the previous value instead of clearing it.
                if (pragma != null && !pragma.isEmpty()) {
                    cachedJson = pragma;

                    // Only put here, not committed; the commit happens in saveToPrefs after
                    // parsing succeeds.
                    if (editor != null)
                        editor.putString(StringResolver.resolve(""), cachedJson);
                }

                // Reads the whole body into memory in 1 KB chunks before decryption, because
                // RsaUtil.decrypt takes a complete byte array.
                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }

                // 用配置中心私钥解密下发的数据
                PrivateKey key = RsaUtil.loadPrivateKey(Base64.decode(TXCCommonUtil.getConfigCenterKey().getBytes(StringResolver.resolve("")), Base64.NO_WRAP));
                // The key comes from TXCCommonUtil.getConfigCenterKey, Base64-decoded with
                // NO_WRAP. A decryption failure falls into the catch below and disables fetching.
                byte[] data = RsaUtil.decrypt(bytes.toByteArray(), key);

                // Stays null when cacheDir is empty. readZipText then throws when it constructs a
                // ZipFile from null, which reaches the catch and disables fetching.
                File tmpFile = null;

                // Takes the same class lock that the static synchronized readZipText uses, so
                // writing and reading the archive never overlap.
                synchronized (ConfigCenter.class) {
                    if (!TextUtils.isEmpty(cacheDir)) {
                        tmpFile = new File(cacheDir, StringResolver.resolve(""));
                        FileOutputStream os = new FileOutputStream(tmpFile);
                        os.write(data);
                        os.close();
                    }
                }

                // 解析配置
                parseConfig(readZipText(tmpFile));

            } else if (code == 304) {
                // 服务端配置未变化
                setDisabled(true);
                // Only logs the header value. The current config and expiry time are left as they
                // are.
                TXCLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + (cachedJson == null ? "" : cachedJson));
            }
        } catch (Exception e) {
            // This catch covers network, decryption, file and archive errors, plus anything
            // parseConfig does not catch itself.
            TXCLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
            setDisabled(true);
        }
    }

    /**
     * Returns true only when a marker key exists and every stored value reads without error. On
     * false, initConfig falls back to fetchDefaults.
     */
    private boolean loadFromPrefs() {
        if (appContext == null)
            return false;

        // prefs is kept in a field, and the editor is created from it below, so saveToPrefs can
        // reuse that editor later.
        prefs = appContext.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);

        if (prefs != null && prefs.contains(StringResolver.resolve(""))) {
            TXCLog.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));

            editor = prefs.edit();
            try {
                cachedJson = prefs.getString(StringResolver.resolve(""), "");
                // When no expiry is stored it defaults to now, so refresh treats a fetch as
                // already due.
                expireTime = prefs.getLong(StringResolver.resolve(""), System.currentTimeMillis());

                config.version = prefs.getInt(StringResolver.resolve(""), 2);
                config.mode = prefs.getInt(StringResolver.resolve(""), 0);
                config.count = prefs.getInt(StringResolver.resolve(""), 0);
                config.lowThreshold = prefs.getInt(StringResolver.resolve(""), 60);
                config.mediumBitrate = prefs.getInt(StringResolver.resolve(""), 70);
                config.highBitrate = prefs.getInt(StringResolver.resolve(""), 80);
                config.lowBitrate = prefs.getInt(StringResolver.resolve(""), 50);
                config.bitrateStep = prefs.getInt(StringResolver.resolve(""), 10);

                config.host = prefs.getString(StringResolver.resolve(""), "");
                // The fallback here is 1, unlike the 0 in the ConfigData constructor, so a saved
                // profile without this key reads as matched.
                config.count2 = prefs.getInt(StringResolver.resolve(""), 1);

                // body is the five-field string that saveToPrefs writes: frameRate, flags, the
                // level list, encodeMode and configName, joined by one separator.
                String body = prefs.getString(StringResolver.resolve(""), "");
                String ext = prefs.getString(StringResolver.resolve(""), "");

                if (!TextUtils.isEmpty(ext)) {
                    config.extra = new JSONObject(ext);
                }

                TXCLog.i(StringResolver.resolve(""),
                        StringResolver.resolve("") + body);

                // An empty or too-short body leaves these five fields at the values already in
                // config rather than failing the load.
                if (!body.isEmpty()) {
                    String[] data = body.split(StringResolver.resolve(""));

                    if (data != null && data.length >= 5) {
                        config.frameRate = Integer.valueOf(data[0]);
                        config.flags = Integer.valueOf(data[1]);

                        // The level list uses a second separator inside the third field. For saved
                        // levels {1,2,3}, the pieces "1", "2" and "3" are trimmed and parsed back
                        // into a three-element array.
                        String[] levels = data[2].split(StringResolver.resolve(""));

                        if (levels != null) {
                            config.levelList = new int[levels.length];

                            for (int i = 0; i < levels.length; ++i) {
                                config.levelList[i] = Integer.valueOf(levels[i].trim());
                            }
                        }

                        config.encodeMode = Integer.valueOf(data[3]);
                        config.configName = data[4];
                    }
                }

            } catch (Exception ex) {
                // A bad type, number or JSON value wipes every saved key, so the next start does
                // not hit the same failure. Fields read before the error stay set in config until
                // fetchDefaults replaces them.
                editor.clear();
                editor.commit();
                TXCLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + ex);
                return false;
            }

            return true;
        }

        return false;
    }

    // ---

    long mTimestamp = 0L;

    /**
     * 已加载的配置数据
     */

    /**
     * 读取内置默认配置，解析失败时使用默认值
     */
    private void fetchDefaults() {
        try {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            // The built-in profile goes through the same buildProfile path as server data, so it
            // is matched against this device the same way.
            JSONObject                  profileJson = new JSONObject(StringResolver.resolve(""));
            ConfigData configData = buildProfile(profileJson);
            // When buildProfile returns null, the live config is kept as it is, not reset.
            if (configData != null) {
                config = configData;
            }
        } catch (JSONException e) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e);
            // Reached only when the built-in text is not a valid JSON object; errors inside
            // buildProfile are caught there instead.
            config = new ConfigData();
        }
    }





    // Fills the config from the built-in source when no host has been loaded yet.
    public String getServerAddress() {
        initAndRefresh();
        // A match is written straight into the live config, so later calls return it without
        // parsing again. When no model matches, host stays empty and the parse repeats on each
        // call.
        if(config.host.isEmpty()){
            parseModelJson(StringResolver.resolve(""),config);
        }
        return config.host;
    }


    /**
     * 单例模式
     *
     * @return ConfigCenter
     */
    public static ConfigCenter getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ConfigCenter.class) {
                if (instance == null) {
                    instance = new ConfigCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Sets loading before the thread starts, so initConfig will not overwrite the config with
     * prefs or defaults while the fetch runs.
     */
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
        initAndRefresh();
        // Returns the field named version: 2 when no hardware-mode rule applied, 0 or 1 when
        // parseHardwareMode matched.
        return config.version;
    }


    public int getManufacturerMatch() {
        initAndRefresh();
        // Returns 1 when parseManufacturerMatch found this manufacturer, otherwise 0.
        return config.count;
    }

    /**
     * Looks for an entry whose manufacturer and model equal the Build values exactly, with case
     * counting. The first match sets deviceLevel and ends the search; no match leaves it at -1.
     */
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
                            // The level is stored as a string and parsed, so "3" gives 3.
                            data.deviceLevel = Integer.parseInt(unit.getString(StringResolver.resolve("")));
                            TXCLog.d(StringResolver.resolve(""), StringResolver.resolve("") + data.deviceLevel);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resetting first means the result does not depend on what data held before. Each of the five
     * values is then overridden only when its key is present in the nested object.
     */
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

    /**
     * When the section exists, an SDK below the minimum forces 0. Otherwise the first whitelist
     * entry whose manufacturer and model match, ignoring case, sets 1 if it has a given key and 0
     * if not. With no match, version keeps its default of 2.
     */
    private void parseHardwareMode(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.getJSONObject(StringResolver.resolve(""));

            // The minimum SDK defaults to 16 when the section gives none. For example, a section
            // value of 21 on an SDK 19 device gives version 0 without reading the whitelist.
            int minSdk = 16;
            if (json.has(StringResolver.resolve(""))) {
                minSdk = json.getInt(StringResolver.resolve(""));
            }
            if (Build.VERSION.SDK_INT < minSdk) {
                data.version = 0;
                return;
            }

            // getJSONArray throws when the whitelist is missing, and that makes buildProfile
            // discard the whole profile.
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

    /**
     * Sets count2 to 1 when the global switch equals 1 or when an entry in the device list matches
     * both manufacturer and model, ignoring case. Otherwise count2 keeps the 0 from the ConfigData
     * constructor.
     */
    private void parseDisabled(JSONObject jsonObj, ConfigData data) throws JSONException {
        if (jsonObj.has(StringResolver.resolve(""))) {
            JSONObject json = jsonObj.getJSONObject(StringResolver.resolve(""));
            if (json != null) {
                // global switch
                if (json.has(StringResolver.resolve(""))) {
                    // A switch value other than 1, such as 0 or 2, falls through to the per-device
                    // list.
                    int disableSDK = json.getInt(StringResolver.resolve(""));
                    if (disableSDK == 1) {
                        data.count2 = 1;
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
                            // Entries missing either key are skipped instead of throwing.
                            if (jsonObj2.has(StringResolver.resolve("")) && jsonObj2.has(StringResolver.resolve(""))) {
                                if (jsonObj2.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MANUFACTURER)
                                        && jsonObj2.getString(StringResolver.resolve("")).equalsIgnoreCase(Build.MODEL)) {
                                    data.count2 = 1;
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
            // optJSONObject returns null when the value is not an object, so extra keeps its
            // previous value instead of failing the profile.
            JSONObject json = jsonObj.optJSONObject(StringResolver.resolve(""));
            if (json != null) {
                data.extra = json;
                TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + String.valueOf(data.extra));
            }
        }
    }


    /**
     * mode is taken from the first entry whose manufacturer and model match, ignoring case. With
     * no match it stays 0.
     */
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
                // Sent whenever the section exists, even without a match, and also during
                // fetchDefaults. It goes out while the profile is still being built, before
                // buildProfile's result replaces the live config.
                Intent onChangeEvent = new Intent(StringResolver.resolve(""));
                appContext.sendBroadcast(onChangeEvent);
            }
        }
    }

    /**
     * Clearing loading first means the next getter reloads from prefs even if this parse fails.
     * The expiry is set before buildProfile runs, so saveToPrefs stores the new time.
     */
    private void parseConfig(String json) {
        setLoading(false);

        try {
            JSONObject configJson = new JSONObject(json);

            // Without the key, the expiry is one day. A value of 3 gives now plus 259,200,000 ms.
            setExpireDays(configJson.has(StringResolver.resolve("")) ? configJson.getInt(StringResolver.resolve("")) : 1);

            // A null result, after a JSONException inside a parser, keeps the old config and skips
            // saving. The expiry time already set still applies in memory.
            ConfigData data = buildProfile(configJson);
            if (data != null) {
                config = data;

                saveToPrefs(data);
            }
        } catch (JSONException e) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    /**
     * Matches on manufacturer only, ignoring case, so any model from a listed manufacturer gets
     * count 1.
     */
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


    /**
     * Only the first call has any effect; later calls with other contexts are ignored.
     */
    public void init(Context context) {
        if (appContext != null) {
            return;
        }
        // Storing the application context means the static field does not hold on to an Activity
        // that was passed in.
        appContext = context.getApplicationContext();
        // getExternalFilesDir can return null, for example when external storage is unavailable;
        // cacheDir then stays null.
        File dir = appContext.getExternalFilesDir(null);
        if (dir != null) {
            cacheDir = dir.getAbsolutePath() + StringResolver.resolve("");
        }
    }

    /**
     * Looks up extra[appID][model][key] as a long and falls back to a fixed app entry when the
     * result is -1. For example, with extra {"123":{"m":{"k":5}}} and app ID "123",
     * getLongValue("m","k") returns 5.
     */
    public long getLongValue(String model, String key) {
        initAndRefresh();
        long val = lookupLong(TXCCommonUtil.getAppID(), model, key);
        // A stored value of -1 cannot be told apart from a missing one, so it also triggers the
        // fallback.
        if (val == -1) {
            // fall back to a fixed app entry
            val = lookupLong(StringResolver.resolve(""), model, key);
        }
        return val;
    }

    private long lookupLong(String appid, String model, String key) {
        long val = -1;
        // An empty or null app ID returns -1 without searching.
        if (TextUtils.isEmpty(appid)) {
            return val;
        }
        if (config.extra != null) {
            JSONObject value1 = config.extra.optJSONObject(appid);
            if (value1 != null) {
                JSONObject value2 = value1.optJSONObject(model);
                if (value2 != null) {
                    // optLong returns the -1 fallback when the key is missing or its value cannot
                    // be read as a number.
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
        // Walks two nested objects inside extra down to an array, and returns true when key
        // contains any array element as a substring. An empty element matches every key.
        initAndRefresh();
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
                                // Elements that fail to read are skipped by the empty catch. A
                                // null key also lands there, so the result is false.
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
        // The editor exists only if loadFromPrefs found saved data, so on a first run it is
        // created here.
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
            // Rebuilds the level list with the separator that loadFromPrefs splits on. For levels
            // {4,5}, the text is "4", the separator, then "5".
            String modelList = StringResolver.resolve("");
            if (config.levelList != null) {
                modelList = "" + config.levelList[0];
                for (int index = 1; index < config.levelList.length; index++) {
                    modelList += StringResolver.resolve("");
                    modelList += config.levelList[index];
                }
            }
            // configName is concatenated below, so null is replaced with an empty string; this
            // changes the passed profile object.
            if (config.configName == null) {
                config.configName = "";
            }
            // The field order here must stay the same as the order in which loadFromPrefs reads
            // data[0] through data[4].
            String valueStr = config.frameRate + StringResolver.resolve("") + config.flags + StringResolver.resolve("") + modelList + StringResolver.resolve("") + config.encodeMode + StringResolver.resolve("") + config.configName;
            editor.putString(StringResolver.resolve(""), valueStr);
            // commit writes synchronously and also stores any header value that fetchFromServer
            // put into this editor.
            editor.commit();
        }
    }


    synchronized private void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Days below 1, including 0 and negative values, are raised to 1, so the expiry is always at
     * least one day ahead.
     */
    synchronized private void setExpireDays(int days) {
        if (days < 1) {
            days = 1;
        }
        // The 24L makes the product long arithmetic. In int, 30 days gives 2,592,000,000 ms, which
        // is more than 2,147,483,647 and would overflow.
        this.expireTime = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
    }

    // returns the text of the first file in the archive
    synchronized private static String readZipText(File zipFile) throws IOException {
        // A null or non-archive file makes this throw IOException or NullPointerException up to
        // fetchFromServer.
        ZipFile zip = new ZipFile(zipFile);
        Enumeration<?> entries = zip.entries();
        // Returns after the first non-directory entry; any later entries are ignored.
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
            // toString decodes the bytes with the platform default charset.
            return bos.toString();
        }
        zip.close();
        // An archive with no file entries gives an empty string, which parseConfig rejects as
        // invalid JSON and only logs.
        return "";
    }


    /**
     * Clears the five stream fields, then looks at every entry whose manufacturer matches,
     * ignoring case. Each entry holds two model lists, compared exactly with case counting. A
     * match in the first list copies the entry's values; a match in the second clears them. Later
     * matching entries can overwrite earlier ones.
     */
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
                    // No break here, so with two entries for the same manufacturer, the last one
                    // that applies or clears decides the result.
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

                        // A bad level number throws NumberFormatException. It is caught just
                        // below, so fields set before it keep their values.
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

                        // Clearing runs after applying, so a model in both lists ends with the
                        // cleared values.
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

    /**
     * Parses a standalone JSON string whose top-level array is searched for an exact model match.
     * The first match sets host. Unlike parseModel, it catches its own JSONException, so bad text
     * leaves host unchanged.
     */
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

    /**
     * Same exact-model host lookup as parseModelJson, but on a nested object within the profile. A
     * JSONException here propagates, and buildProfile then discards the whole profile.
     */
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

    /**
     * Builds a fresh profile for this device from one JSON document. Any JSONException in any
     * parser returns null, so callers keep their old config instead of a half-filled one. Only
     * JSONException is caught here.
     */
    private ConfigData buildProfile(JSONObject all) {
        if (all == null)
            return null;

        ConfigData config = new ConfigData();
        try {
            // Each parser writes its own fields of the new object. The order affects which parsers
            // run before one throws, and parseCodecType broadcasts before the later parsers run.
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
            // Partial results are dropped, so the parsers run before the failure leave nothing
            // behind except the broadcast already sent.
            config = null;
        }
        return config;
    }
}
