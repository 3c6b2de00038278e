package com.netease.nrtc.internal;

/** The media engine's relay settings of a session: TURN and proxy addresses, each a separated list. */
public class NEMediaEngineConfig {
    private final String turnIp;
    private final String proxyIp;

    public NEMediaEngineConfig(String turnIp, String proxyIp) {
        this.turnIp = turnIp;
        this.proxyIp = proxyIp;
    }

    public String getTurnIp() {
        return turnIp;
    }

    public String getProxyIp() {
        return proxyIp;
    }
}
