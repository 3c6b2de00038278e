// Stand-in for the NetEase audio SDK's native encoder module (JNI, loaded from a native library):
// keeps the PCM frames as they are instead of encoding them.
package com.netease.share.media.internal.audio;

public class AudioProcessModule {

    private static boolean ready;

    public static synchronized boolean init(int sampleRate, byte channelMode, boolean multiCore) {
        ready = sampleRate > 0 && (channelMode == 1 || channelMode == 2);
        return ready;
    }

    public static synchronized void release() {
        ready = false;
    }

    /** Copies the frame into out; returns the number of bytes written, -1 when not initialised. */
    public static synchronized int encode(byte[] data, int size, byte[] out) {
        if (!ready) {
            return -1;
        }
        int n = Math.min(size, out.length);
        System.arraycopy(data, 0, out, 0, n);
        return n;
    }
}
