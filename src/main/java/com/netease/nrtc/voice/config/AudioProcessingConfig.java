/*
 * Static entry point for voice processing settings: most methods pass straight through to
 * AudioSettings in the device package, so state set here is held there. The two stream-type
 * getters take a configured codec entry from ReportManager when one exists, and otherwise decide
 * from the JNI flag and DevicePerformance.level(). createFrame builds an AudioFrame from the frame
 * factories, fills in the caller's bitrate, fec and vbr, then sets complexity from the performance
 * level, which EngineState.forceLowComplexity can force to 0.
 */
package com.netease.nrtc.voice.config;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.ConfigKeys;
import com.netease.nrtc.config.ReportManager;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.rawapi.Entry;
import com.netease.nrtc.utility.DevicePerformance;
import com.netease.nrtc.voice.frame.AudioFrame;

public class AudioProcessingConfig {

    public static final int[] channelCounts = new int[] { 1, 2 };
    public static final int[] sampleRates = new int[] { 8000, 16000, 32000, 44100, 48000 };
    /**
     * These names refer to the same array objects as channelCounts and sampleRates, so writing an
     * element through either name changes what both report.
     */
    public static final int[] SUPPORTED_CHANNEL_COUNTS = channelCounts;
    public static final int[] SUPPORTED_SAMPLE_RATES = sampleRates;

    public static boolean isAecSupported() {
        return com.netease.nrtc.voice.device.AudioSettings.isAecSupported();
    }

    public static boolean isNsSupported() {
        return com.netease.nrtc.voice.device.AudioSettings.isNsSupported();
    }

    public static boolean isAgcSupported() {
        return com.netease.nrtc.voice.device.AudioSettings.isAgcSupported();
    }

    public static boolean isAecEnabled() {
        return com.netease.nrtc.voice.device.AudioSettings.isAecEnabled();
    }

    public static boolean isNsEnabled() {
        return com.netease.nrtc.voice.device.AudioSettings.isNsEnabled();
    }

    public static boolean isAgcEnabled() {
        return com.netease.nrtc.voice.device.AudioSettings.isAgcEnabled();
    }

    public static void setAecDefault(final boolean enabled) {
        com.netease.nrtc.voice.device.AudioSettings.setAecDefault(enabled);
    }

    public static int getRecordStreamType(boolean useJni) {
        // A configured value overrides the device-based defaults
        if (ReportManager.hasValue(ConfigKeys.audioCodecs))
            return Entry.parseStreamType((String) ReportManager
                    .getObject(ConfigKeys.audioCodecs));
        // Without a configured codec, the JNI path maps performance level 1 to 5 and every other
        // level to 4; for example, level 3 with useJni true returns 4.
        if (useJni)
            switch (DevicePerformance.level()) {
                case 1:
                    return 5;
                default:
                    return 4;
            }
        // The non-JNI path parses its result from a resolved string, with level 1 taking its own
        // branch before the shared fallback.
        switch (DevicePerformance.level()) {
            case 1:
                return Integer.parseInt(StringResolver.resolve(""));
        }
        return Integer.parseInt(StringResolver.resolve(""));
    }

    /**
     * Uses the same rules in the same order as getRecordStreamType, so a change to the selection
     * must be made in both methods to keep them matching.
     */
    public static int getPlayStreamType(boolean useJni) {
        // A configured value overrides the device-based defaults
        if (ReportManager.hasValue(ConfigKeys.audioCodecs))
            return Entry.parseStreamType((String) ReportManager
                    .getObject(ConfigKeys.audioCodecs));
        if (useJni)
            switch (DevicePerformance.level()) {
                case 1:
                    return 5;
                default:
                    return 4;
            }
        switch (DevicePerformance.level()) {
            case 1:
                return Integer.parseInt(StringResolver.resolve(""));
        }
        return Integer.parseInt(StringResolver.resolve(""));
    }

    public static void setAecForced(boolean forced) {
        com.netease.nrtc.voice.device.AudioSettings.setAecForced(forced);
    }

    public static void setNsForced(boolean forced) {
        com.netease.nrtc.voice.device.AudioSettings.setNsForced(forced);
    }

    public static void setAgcForced(boolean forced) {
        com.netease.nrtc.voice.device.AudioSettings.setAgcForced(forced);
    }

    public static void setNsDefault(final boolean enabled) {
        com.netease.nrtc.voice.device.AudioSettings.setNsDefault(enabled);
    }

    public static void setAecUsed(final boolean used) {
        com.netease.nrtc.voice.device.AudioSettings.setAecUsed(used);
    }

    public static void setAgcUsed(final boolean used) {
        com.netease.nrtc.voice.device.AudioSettings.setAgcUsed(used);
    }

    public static void setSampleRate(final int sampleRate) {
        com.netease.nrtc.voice.device.AudioSettings.setSampleRate(sampleRate);
    }

    public static void setChannelCount(final int channelCount) {
        com.netease.nrtc.voice.device.AudioSettings.setChannelCount(channelCount);
    }

    public static AudioFrame createFrame(int sampleRate, int frameDuration, int bitrate, boolean is48k,
                                         boolean stereoSupport, boolean fec, boolean vbr) {
        AudioFrame frame = null;
        // Only a positive frameDuration goes to AudioFrame.create; 0 or any negative value selects
        // createDefault for the given rate and flags.
        if (frameDuration > 0) {
            frame = AudioFrame.create(sampleRate, frameDuration, is48k, stereoSupport);
        } else {
            frame = AudioFrame.createDefault(sampleRate, is48k, stereoSupport);
        }
        // Either factory may yield null, and then createFallback supplies the frame so that the
        // field writes below have an object to act on.
        if (frame == null) {
            frame = AudioFrame.createFallback();
        }
        // These three values replace whatever bitrate, fec and vbr the factory set, so the
        // caller's arguments always win.
        frame.bitrate = bitrate;
        frame.fec = fec;
        frame.vbr = vbr;
        // Encoder complexity follows the device performance level
        switch (DevicePerformance.level()) {
            case 1:
                frame.complexity = 0;
                break;
            case 2:
                frame.complexity = 3;
                break;
            default:
                frame.complexity = 5;
                break;
        }

        // Checked after the switch so that it overrides the level-based value: a level 2 device
        // gets complexity 3 from the switch, then 0 here when the flag is set.
        if (EngineState.forceLowComplexity) {
            frame.complexity = 0;
        }
        return frame;
    }
}
