/*
 * Holds an HLS version and its private data as two mutable strings with plain getters and setters,
 * and renders both in toString.
 */
package com.netease.neliveplayer.misc;

import com.gardalix.StringResolver;

/**
 * HLS相关的信息
 */
public class HLSInfo {

    /**
     * HLS版本号
     */
    private String version;
    /**
     * HLS私有数据
     */
    private String privateData;


    public String getPrivateData() {
        return privateData;
    }

    public String getVersion() {
        return version;
    }

    public void setPrivateData(String privateData) {
        this.privateData = privateData;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Starts from a resolved prefix, quotes version, adds a resolved separator before the quoted
     * privateData and closes with a brace; null fields print as "null".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(version).append('\'');
        sb.append(StringResolver.resolve("")).append(privateData).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
