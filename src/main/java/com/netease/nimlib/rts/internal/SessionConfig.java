/*
 * Holds the public parameters RtsSession reads to build a connection, plus helpers that decide
 * whether the proxy list or the turn list drives the retry count.
 */
package com.netease.nimlib.rts.internal;

import com.gardalix.StringResolver;

import java.util.List;

/**
 * 启动RtsSession时传入的参数
 */

public class SessionConfig {
    public String sessionId;
    public List<String> proxyIps;
    public List<String> turnIps;
    public long channelId;
    public byte[] encryptToken;
    public int encryptType; /// 加密类型
    public boolean supportRecord; /// 是否支持存储
    public NetProxy netProxy = null;

    public static boolean hasProxyIps(SessionConfig sessionConfig) {
        return sessionConfig.proxyIps != null && sessionConfig.proxyIps.size() > 0;
    }

    /**
     * Returns the size of the proxy list when it has entries, otherwise the size of the turn list,
     * which must then be non-null.
     */
    public static int getServerCount(SessionConfig sessionConfig) {
        if (hasProxyIps(sessionConfig)) {
            return sessionConfig.proxyIps.size();
        } else {
            return sessionConfig.turnIps.size();
        }
    }

    public static class NetProxy {
        public String username;
        public String password;
        public String host;
        public int port;
        public String scheme = StringResolver.resolve("");
    }
}
