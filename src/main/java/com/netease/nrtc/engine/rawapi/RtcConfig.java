package com.netease.nrtc.engine.rawapi;

import java.util.List;

/** Server-side settings of an RTC session (from the session's config answer). */
public class RtcConfig {
    public long userId;
    public long channel;
    public String roomServerToken;
    /** TURN server groups. */
    public List<List<String>> turn;
    public List<String> proxy;
    public List<String> reproxy;
    /** Addresses to probe before the call. */
    public List<String> detect;
    public boolean p2p;
    public boolean dTunnel;
    public boolean gpl;
    public boolean grayReleased;
    public int limitVideoQuality;
}
