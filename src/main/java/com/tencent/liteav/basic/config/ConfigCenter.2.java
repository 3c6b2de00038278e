package com.tencent.liteav.basic.config;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理类
 */
public class ConfigCenter {
    long mTimestamp = 0L;

    /**
     * 已加载的配置数据
     */
    private ConfigData mConfig = new ConfigData();

    /**
     * 读取内置默认配置，解析失败时使用默认值
     */
    private void loadProfile() {
        try {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            JSONObject                  profileJson = new JSONObject(StringResolver.resolve(""));
            ConfigData configData = buildProfile(profileJson);
            if (configData != null) {
                mConfig = configData;
            }
        } catch (JSONException e) {
            TXCLog.w(StringResolver.resolve(""), StringResolver.resolve("") + e);
            mConfig = new ConfigData();
        }
    }

    private static class ConfigData {
        private int  flags       = 2;
        private String versionName = "";
        private int  minLevel     = 0;
        private int  maxLevel     = 0;
        private int  defaultLevel = 0;
        private int[] levelList   = null;
        private int  encodeMode  = 0;

        private String configName         = "";
        private int    lowWaterLevel      = 60;
        private int    mWaterMarkMid      = 70;
        private int    mWaterMarkHigh     = 80;
        private int    mWaterMarkLow      = 50;
        private int    mBitrateStepOffset = 10;
        private int    retryCount         = 0;

        private JSONObject extra = new JSONObject();

        private int mBitrateLevel = -1;
        private int switchMode    = 0;
    }

}
