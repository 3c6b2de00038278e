/*
 * Resolves three integer audio settings for playout, recording and capture. Each getter starts
 * from a default chosen by whether EngineState.mode equals 1, replaces it with the configured
 * integer from ReportManager when that key is present, and traces the override. The getters are
 * static and share no state.
 */
package com.netease.nrtc.voice.device.sensor;

import android.media.AudioManager;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.ConfigKeys;
import com.netease.nrtc.config.ReportManager;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.base.trace.Trace;

public class AudioTuning {
    /**
     * Picks the value by the engine mode, unless the configuration overrides it.
     */
    public static int getPlayoutStream() {
        int stream = 0;
        // Mode 1 keeps 0, and every other mode, including 0, gives 7.
        if (EngineState.mode != 1) {
            stream = 7;
        }
        if (ReportManager.hasValue(ConfigKeys.playoutStreamKey)) {
            stream = ReportManager.getInt(ConfigKeys.playoutStreamKey, stream);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stream);
        }
        return stream;
    }


    public static int getRecordStream() {
        int stream = AudioManager.MODE_NORMAL;
        // Mode 1 selects MODE_IN_COMMUNICATION here, the reverse of getCaptureStream, where mode 1
        // selects MODE_NORMAL.
        if (EngineState.mode == 1) {
            stream = AudioManager.MODE_IN_COMMUNICATION;
        }
        if (ReportManager.hasValue(ConfigKeys.recordStreamKey)) {
            stream = ReportManager.getInt(ConfigKeys.recordStreamKey, stream);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stream);

        }
        return stream;
    }


    public static int getCaptureStream() {
        int stream = AudioManager.MODE_IN_COMMUNICATION;
        if (EngineState.mode == 1) {
            stream = AudioManager.MODE_NORMAL;
        }
        if (ReportManager.hasValue(ConfigKeys.captureStreamKey)) {
            stream = ReportManager.getInt(ConfigKeys.captureStreamKey, stream);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + stream);
        }
        return stream;
    }
}
