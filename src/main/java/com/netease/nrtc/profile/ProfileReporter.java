package com.netease.nrtc.profile;

import com.netease.yunxin.base.trace.Trace;

/** Timing marks of the media pipeline (capture, encode ...), written to the engine trace. */
public final class ProfileReporter {
    private static final ProfileReporter INSTANCE = new ProfileReporter();

    private ProfileReporter() {
    }

    public static ProfileReporter getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String module, String event, String detail, int level) {
        Trace.d(module, event + " " + detail + " " + level);
    }

    public void reportValue(String module, String name, String key, String value, int level) {
        Trace.d(module, name + " " + key + "=" + value + " " + level);
    }

    /** A value mark, as reportValue. */
    public void record(String module, String name, String key, String value, int level) {
        reportValue(module, name, key, value, level);
    }
}
