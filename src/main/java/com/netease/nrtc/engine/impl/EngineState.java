package com.netease.nrtc.engine.impl;

import android.content.Context;

import com.gardalix.StringResolver;

/** State of the RTC engine that reports and device code read: app, user, channel, mode. */
public final class EngineState {
    public static final String SDK_VERSION = StringResolver.resolve("");

    public static volatile Context context;
    public static volatile long appId;
    public static volatile long userId;
    public static volatile long channelId;
    public static volatile String channel;
    /** 1: live mode, otherwise call mode. */
    public static volatile int mode;
    public static volatile int platform;
    public static volatile int state;
    public static volatile boolean dumpEnabled;
    public static volatile boolean forceLowComplexity;

    private EngineState() {
    }
}
