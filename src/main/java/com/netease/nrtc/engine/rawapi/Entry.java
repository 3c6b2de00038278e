package com.netease.nrtc.engine.rawapi;

/** Audio stream types by codec name. */
public final class Entry {
    private Entry() {
    }

    /** 2 for iLBC (narrowband), 5 for G.711 (legacy narrowband), 4 for Opus and anything else. */
    public static int parseStreamType(String codec) {
        if (codec == null) {
            return 4;
        }
        switch (codec) {
            case "ilbc":
                return 2;
            case "g711":
                return 5;
            default:
                return 4;
        }
    }
}
