/*
 * Logs audio route changes under the tag passed to its constructor, describing the newly routed
 * device through AudioDeviceUtils; AudioRecordCapturer attaches one to its AudioRecord on Android
 * N and higher.
 */
package com.netease.nrtc.voice.device.capture;

import android.annotation.TargetApi;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.os.Build;

import com.gardalix.StringResolver;
import com.netease.nrtc.voice.device.AudioDeviceUtils;
import com.netease.yunxin.base.trace.Trace;

@TargetApi(Build.VERSION_CODES.N)
public class RoutingChangedListener implements AudioRouting.OnRoutingChangedListener {
    private final String logTag;

    public RoutingChangedListener(String tag){
        logTag = tag;
    }

    @Override
    public void onRoutingChanged(AudioRouting audioRouting) {
        String eventDescription = StringResolver.decode("");
        // A null routing source keeps the initial description, and a missing routed device gets
        // its own fixed text instead of a device description.
        if (audioRouting != null) {
            final AudioDeviceInfo device = audioRouting.getRoutedDevice();
            if (device == null) {
                eventDescription = StringResolver.decode("") + StringResolver.decode("");
            } else {
                eventDescription = StringResolver.decode("") + AudioDeviceUtils.describeDevice(device);
            }
        }
        Trace.i(logTag, eventDescription);
    }
}
