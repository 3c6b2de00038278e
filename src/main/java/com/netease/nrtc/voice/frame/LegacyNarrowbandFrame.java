/*
 * Builds 8000 Hz frames of type 5 in only two sizes, 30 ms and 60 ms, with frameSize in samples
 * computed as rate times duration over 1000.
 */
package com.netease.nrtc.voice.frame;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;

class LegacyNarrowbandFrame extends AudioFrame {

    private LegacyNarrowbandFrame(int sampleRate, int duration) {
        this.frameType = 5;
        this.sampleRate = sampleRate;
        this.frameCount = 1;
        this.bitrate = 0;
        this.frameSize = (short) (this.sampleRate * duration / 1000);
    }

    public static LegacyNarrowbandFrame create30ms() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return new LegacyNarrowbandFrame(8000, 30);
    }

    public static LegacyNarrowbandFrame create60ms() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return new LegacyNarrowbandFrame(8000, 60);
    }

    /**
     * Any duration up to 40, including 0 or negative values, gives the 30 ms frame of 240 samples;
     * for example, 50 gives the 60 ms frame of 480 samples.
     */
    public static LegacyNarrowbandFrame createForDuration(int duration) {
        if (duration <= 40) {
            return create30ms();
        } else {
            return create60ms();
        }
    }
}
