// Stand-in for the LiteAV engine's decoded video frame (native SDK that can't load here): sizes and time only.
package com.tencent.liteav.basic.structs;

public class TXSVideoFrame {
    public int width;
    public int height;
    public long pts;

    /** The native frame's YUV data would be copied here; the stand-in frame holds none. */
    public void loadYUVArray(byte[] buffer) {
    }

    public void release() {
    }
}
