package com.tencent.liteav.audio.impl.capture;

/**
 * Receives what the microphone capture produces.
 */
public interface AudioCaptureListener {

    void onAudioRecordStart();

    void onAudioRecordStop();

    void onAudioRecordError(int error, String msg);

    void onAudioRecordPCM(byte[] data, int length, long timestamp);
}
