// Stand-in for LiteAV's native MP4 muxer (com.tencent.liteav.muxer.jni.TXSWMuxerJNI, native library not loaded here):
// keeps the options, headers and path and counts the samples; it writes no file.
package com.tencent.liteav.muxer.jni;

import java.nio.ByteBuffer;

public class TXSWMuxerJNI {

    public static class AVOptions {
        public int videoWidth;
        public int videoHeight;
        public int videoGOP;
        public int audioChannels;
        public int audioSampleRate;
    }

    private AVOptions options;
    private String path;
    private boolean started;
    private int samples;

    public void a(ByteBuffer sps, int spsLen, ByteBuffer pps, int ppsLen) {
    }

    public void a(ByteBuffer audioHeader, int len) {
    }

    public void a(AVOptions opts) {
        options = opts;
    }

    public void a(String outputPath) {
        path = outputPath;
    }

    public int a() {
        started = path != null;
        return started ? 0 : -1;
    }

    public int a(ByteBuffer buffer, int track, int offset, int size, int flags, long ptsUs) {
        if (!started) {
            return -1;
        }
        samples++;
        return 0;
    }

    public int b() {
        started = false;
        return 0;
    }

    public void c() {
        started = false;
    }
}
