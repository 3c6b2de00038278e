package com.netease.nrtc.voice.device;

import android.media.AudioDeviceInfo;
import android.media.MicrophoneInfo;

import com.netease.yunxin.base.trace.Trace;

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

    /** Logs an audio device event with the device state around it. */
    public static void logEvent(String event) {
        Trace.i(AudioDeviceUtils.class.getSimpleName(), String.valueOf(event));
    }

    public static String describeMicrophone(MicrophoneInfo microphone) {
        if (microphone == null) {
            return "null";
        }
        return "id=" + microphone.getId() + " type=" + microphone.getType() + " location=" + microphone.getLocation()
                + " description=" + microphone.getDescription();
    }
}
