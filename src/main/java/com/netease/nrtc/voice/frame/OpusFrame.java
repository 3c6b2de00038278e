/*
 * Builds frames of type 4 at 48000 Hz when is48k is set and 16000 Hz otherwise, with two channels
 * when stereoSupport is set. The constructor fills in fixed defaults: bitrate 64000 above 16000 Hz
 * and 20000 otherwise, complexity 5, dtx off, vbr and fec on, and codecSampleRate equal to the
 * sample rate.
 */
package com.netease.nrtc.voice.frame;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;

class OpusFrame extends AudioFrame {

    private OpusFrame(int sampleRate, int channelCount, int duration) {
        this.frameType = 4;
        this.sampleRate = sampleRate;
        this.frameCount = 1;
        this.bitrate = sampleRate > 16000 ? 64000 : 20000;
        // frameSize does not depend on channelCount; for example, 48000 * 20 / 1000 = 960, and the
        // largest case, 48 kHz at 60 ms, gives 2880, which fits in a short.
        this.frameSize = (short) (this.sampleRate * duration / 1000);
        this.complexity = 5;
        this.channelCount = channelCount;
        this.dtx = false;
        this.vbr = true;
        this.codecSampleRate = sampleRate;
        this.fec = true;
    }

    /**
     * Both defaults give 960 samples: 20 ms at 48 kHz, or 60 ms at 16 kHz.
     */
    static OpusFrame createDefault(boolean is48k, boolean stereoSupport) {
        if (is48k) {
            return create20ms(true, stereoSupport);
        } else {
            return create60ms(false, stereoSupport);
        }
    }

    private static OpusFrame create20ms(boolean is48k, boolean stereoSupport) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stereoSupport);
        return new OpusFrame(is48k ? 48000 : 16000, stereoSupport ? 2 : 1, 20);
    }

    private static OpusFrame create40ms(boolean is48k, boolean stereoSupport) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stereoSupport);
        return new OpusFrame(is48k ? 48000 : 16000, stereoSupport ? 2 : 1, 40);
    }

    private static OpusFrame create60ms(boolean is48k, boolean stereoSupport) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stereoSupport);
        return new OpusFrame(is48k ? 48000 : 16000, stereoSupport ? 2 : 1, 60);
    }

    // Unsupported durations fall back to the nearest of 40 or 60 ms
    static OpusFrame createForDuration(int duration, boolean is_48k, boolean stereoSupport) {
        // 20 ms is chosen only on an exact match; for example, 10 or 30 become 40 ms, and 50 or
        // 100 become 60 ms.
        if (duration == 20)
            return create20ms(is_48k, stereoSupport);
        else if (duration == 40)
            return create40ms(is_48k, stereoSupport);
        else if (duration == 60)
            return create60ms(is_48k, stereoSupport);
        else if (duration < 40)
            return create40ms(is_48k, stereoSupport);
        else
            return create60ms(is_48k, stereoSupport);
    }
}
