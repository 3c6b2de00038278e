package com.tencent.liteav.audio;

/**
 * Receives the AAC frames that the audio encoder produces.
 */
public interface AudioEncodeListener {

    void onAudioEncoded(byte[] data, long pts, int sampleRate, int channelCount, int bitsPerSample);
}
