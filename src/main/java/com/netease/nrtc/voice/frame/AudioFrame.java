package com.netease.nrtc.voice.frame;

/**
 * Encoder frame settings of one audio stream type: 2 narrowband, 3 wideband, 4 Opus,
 * 5 legacy narrowband (the stream types the engine configures).
 */
public abstract class AudioFrame {
    public int frameType;
    public int sampleRate;
    public int frameCount;
    public int bitrate;
    public short frameSize;
    public int complexity;
    public int channelCount = 1;
    public boolean dtx;
    public boolean vbr;
    public int codecSampleRate;
    public boolean fec;

    /** The frame of the stream type for the duration (ms); null for an unknown type. */
    public static AudioFrame create(int streamType, int durationMs, boolean is48k, boolean stereoSupport) {
        switch (streamType) {
            case 2:
                return NarrowbandFrame.createForDuration(durationMs);
            case 3:
                return WidebandFrame.createForDuration(durationMs);
            case 4:
                return OpusFrame.createForDuration(durationMs, is48k, stereoSupport);
            case 5:
                return LegacyNarrowbandFrame.createForDuration(durationMs);
            default:
                return null;
        }
    }

    /** The usual frame of the stream type; null for an unknown type. */
    public static AudioFrame createDefault(int streamType, boolean is48k, boolean stereoSupport) {
        switch (streamType) {
            case 2:
                return NarrowbandFrame.create30ms();
            case 3:
                return WidebandFrame.create30ms();
            case 4:
                return OpusFrame.createDefault(is48k, stereoSupport);
            case 5:
                return LegacyNarrowbandFrame.create30ms();
            default:
                return null;
        }
    }

    /** Mono 16 kHz Opus, used when the configured type is unknown. */
    public static AudioFrame createFallback() {
        return OpusFrame.createDefault(false, false);
    }
}
