package com.tencent.liteav.muxer;

import android.media.MediaFormat;

/**
 * Writes encoded audio and video into an MP4 file.
 */
public interface Muxer {

    void setOutputPath(String path);

    void setVideoFormat(MediaFormat format);

    void setAudioFormat(MediaFormat format);

    boolean isReady();

    int start();

    int stop();

    void writeVideoFrame(byte[] data, int offset, int len, long pts, int flags);

    void writeAudioFrame(byte[] data, int offset, int len, long pts, int flags);
}
