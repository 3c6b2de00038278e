package com.netease.nrtc.engine.rawapi;

/** Names of the engine states for logs. */
public final class CacheSyncTask {
    private CacheSyncTask() {
    }

    public static String describeState(int state) {
        switch (state) {
            case 0:
                return "IDLE";
            case 1:
                return "JOINING";
            case 2:
                return "JOINED";
            case 3:
                return "LEAVING";
            default:
                return "STATE_" + state;
        }
    }
}
