package com.tencent.liteav.basic.config;

import android.content.Context;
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.PrivateKey;
import org.json.JSONObject;

/**
 * 全局参数控制中心
 */
public class ConfigCenter {

    private static class ConfigData {
        private int version = 2;
        private String host = "";
        private int mode = 0;
        private int frameRate = 0;
        private int expireTime = 0;
        private int[] levelList = null;
        private int encodeMode = 0;
        private String configName = "";
        private int lowThreshold = 60;
        private int mediumBitrate = 70;
        private int highBitrate = 80;
        private int lowBitrate = 50;
        private int bitrateStep = 10;
        private int count = 0;
        private JSONObject extra = new JSONObject();
        private int deviceLevel = -1;
        private int count2 = 0;
    }

    protected static ConfigCenter instance;

    private static Context appContext;

    protected String cacheDir;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String cachedJson = "";
    long expireTime = 0;
    private boolean disabled = false;
    private boolean loading = false;
    private ConfigData config = new ConfigData();

    private void initAndRefresh() {
        initConfig();
        refresh();
    }

    private synchronized void initConfig() {
        if (isActive()) {
            setLoading(true);

            // 本地无缓存配置时使用默认参数
            if (!loadFromPrefs()) {
                fetchDefaults();
            }

            TXCLog.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + config.frameRate +
                    StringResolver.resolve("") + config.expireTime + StringResolver.resolve("") + config.encodeMode +
                    StringResolver.resolve("") + config.configName + StringResolver.resolve("") +
                    Build.MODEL + StringResolver.resolve("") + Build.MANUFACTURER +
                    StringResolver.resolve("") + Build.BOARD);
        }
    }

    private synchronized boolean isDue() {
        if (disabled) {
            return false;
        }

        return expireTime <= System.currentTimeMillis();
    }

    private synchronized boolean isActive() {
        if (loading) {
            return false;
        }

        return true;
    }

    private void fetchFromServer() {
        try {
            TXCLog.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            String urlString = StringResolver.resolve("");
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            if (!cachedJson.isEmpty()) {
                conn.addRequestProperty(StringResolver.resolve(""), cachedJson);
            }

            String pragma = conn.getHeaderField(StringResolver.resolve(""));
            int code = conn.getResponseCode();
            if (code == 200) {
                if (pragma != null && !pragma.isEmpty()) {
                    cachedJson = pragma;

                    if (editor != null)
                        editor.putString(StringResolver.resolve(""), cachedJson);
                }

                InputStream in = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                while ((len = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
                }

                // 用配置中心私钥解密下发的数据
                PrivateKey key = RsaUtil.loadPrivateKey(Base64.decode(TXCCommonUtil.getConfigCenterKey().getBytes(StringResolver.resolve("")), Base64.NO_WRAP));
                byte[] data = RsaUtil.decrypt(bytes.toByteArray(), key);

                File tmpFile = null;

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
                setEnabled(false);
                TXCLog.d(StringResolver.resolve(""),
                        StringResolver.resolve("") + (cachedJson == null ? "" : cachedJson));
            }
        } catch (Exception e) {
            TXCLog.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + e);
            setEnabled(false);
        }
    }

    private boolean loadFromPrefs() {
        if (appContext == null)
            return false;

        prefs = appContext.getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);

        if (prefs != null && prefs.contains(StringResolver.resolve(""))) {
            TXCLog.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));

            editor = prefs.edit();
            try {
                cachedJson = prefs.getString(StringResolver.resolve(""), "");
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
                config.count2 = prefs.getInt(StringResolver.resolve(""), 1);

                String body = prefs.getString(StringResolver.resolve(""), "");
                String ext = prefs.getString(StringResolver.resolve(""), "");

                if (!TextUtils.isEmpty(ext)) {
                    config.extra = new JSONObject(ext);
                }

                TXCLog.i(StringResolver.resolve(""),
                        StringResolver.resolve("") + body);

                if (!body.isEmpty()) {
                    String[] data = body.split(StringResolver.resolve(""));

                    if (data != null && data.length >= 5) {
                        config.frameRate = Integer.valueOf(data[0]);
                        config.expireTime = Integer.valueOf(data[1]);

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
}
