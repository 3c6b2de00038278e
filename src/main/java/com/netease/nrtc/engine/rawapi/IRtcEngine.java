package com.netease.nrtc.engine.rawapi;

import com.netease.nrtc.engine.impl.EngineState;

/** The RTC engine's version, which cached configurations are tied to. */
public interface IRtcEngine {

    static int versionCode() {
        return 1;
    }

    static String versionName() {
        return EngineState.SDK_VERSION;
    }
}
