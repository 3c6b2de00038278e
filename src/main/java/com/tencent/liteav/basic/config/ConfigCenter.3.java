package com.tencent.liteav.basic.config;

import com.gardalix.StringResolver;
import org.json.JSONObject;

public class ConfigCenter {

    protected static ConfigCenter instance;

    private ConfigData           config                     = new ConfigData();

    private static class ConfigData {
        private int version = 2;
        private String host = "";
        private int mode = 0;
        private int frameRate = 0;
        private int flags = 0;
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

    // Fills the config from the built-in source when no host has been loaded yet.
    public String getServerAddress() {
        refreshConfig();
        if(config.host.isEmpty()){
            parseModelJson(StringResolver.resolve(""),config);
        }
        return config.host;
    }

}
