package com.netease.nrtc.voice.device;

import android.media.AudioDeviceInfo;

public final class AudioDeviceUtils {
    private AudioDeviceUtils() {
    }

    /** Type, id and product name of an audio device, for logs. */
    public static String describeDevice(AudioDeviceInfo device) {
        if (device == null) {
            return "null";
        }
        return "type=" + device.getType() + " id=" + device.getId() + " name=" + device.getProductName();
    }
}
