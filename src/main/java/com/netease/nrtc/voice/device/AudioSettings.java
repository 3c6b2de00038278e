package com.netease.nrtc.voice.device;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * Audio processing switches of the engine: for echo cancelling (AEC), noise suppression (NS) and gain
 * control (AGC) whether the device has the effect, whether it is on by default, forced to the engine's
 * own processing, or in use; plus the capture sample rate and channel count.
 */
public final class AudioSettings {

    private static volatile boolean aecDefault = true;
    private static volatile boolean nsDefault = true;
    private static volatile boolean agcDefault = true;
    private static volatile boolean aecForced;
    private static volatile boolean nsForced;
    private static volatile boolean agcForced;
    private static volatile boolean aecUsed = true;
    private static volatile boolean agcUsed = true;
    private static volatile int sampleRate = 16000;
    private static volatile int channelCount = 1;

    private AudioSettings() {
    }

    public static boolean isAecSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    public static boolean isNsSupported() {
        return NoiseSuppressor.isAvailable();
    }

    public static boolean isAgcSupported() {
        return AutomaticGainControl.isAvailable();
    }

    public static boolean isAecEnabled() {
        return aecDefault;
    }

    public static boolean isNsEnabled() {
        return nsDefault;
    }

    public static boolean isAgcEnabled() {
        return agcDefault;
    }

    public static void setAecDefault(boolean on) {
        aecDefault = on;
    }

    public static void setNsDefault(boolean on) {
        nsDefault = on;
    }

    public static void setAecForced(boolean forced) {
        aecForced = forced;
    }

    public static void setNsForced(boolean forced) {
        nsForced = forced;
    }

    public static void setAgcForced(boolean forced) {
        agcForced = forced;
    }

    public static void setAecUsed(boolean used) {
        aecUsed = used;
    }

    public static void setAgcUsed(boolean used) {
        agcUsed = used;
    }

    /** The device effect may be switched on: it exists and the engine's own processing is not forced. */
    public static boolean canEnableAec() {
        return isAecSupported() && !aecForced;
    }

    public static boolean canEnableNs() {
        return isNsSupported() && !nsForced;
    }

    public static boolean canEnableAgc() {
        return isAgcSupported() && !agcForced;
    }

    public static boolean useBuiltInAec() {
        return aecUsed && canEnableAec();
    }

    public static boolean useBuiltInNs() {
        return nsDefault && canEnableNs();
    }

    public static boolean useBuiltInAgc() {
        return agcUsed && canEnableAgc();
    }

    public static void setSampleRate(int rate) {
        sampleRate = rate;
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static void setChannelCount(int count) {
        channelCount = count;
    }

    public static int getChannelCount() {
        return channelCount;
    }
}
