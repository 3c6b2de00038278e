/*
 * Builds 8000 Hz frames of type 2. A requested duration is kept when it is a positive multiple of
 * 10 up to 120 ms; any other value falls back to 30 or 60 ms.
 */
package com.netease.nrtc.voice.frame;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;

class NarrowbandFrame extends AudioFrame {

    private NarrowbandFrame(int sampleRate, int duration) {
        this.frameType = 2;
        this.sampleRate = sampleRate;
        this.frameCount = 1;
        this.bitrate = 0;
        this.frameSize = (short) (this.sampleRate * duration / 1000);
    }

    public static NarrowbandFrame create30ms() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return new NarrowbandFrame(8000, 30);
    }

    public static NarrowbandFrame create60ms() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return new NarrowbandFrame(8000, 60);
    }

    public static NarrowbandFrame createForDuration(int duration) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + duration + StringResolver.resolve(""));
        // For example, 20 gives 160 samples and 120 gives 960; 25 falls back to 30 ms (240
        // samples), and 130 falls back to 60 ms (480).
        if (duration % 10 == 0 && duration > 0 && duration <= 120) {
            return new NarrowbandFrame(8000, duration);
        }
        if (duration <= 40) {
            return create30ms();
        } else {
            return create60ms();
        }
    }
}
