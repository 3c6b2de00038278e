// Stand-in for LiteAV's texture video encoder (ProGuard name com.tencent.liteav.videoencoder.a; it needs a GL
// context and the native/hardware encoder, neither of which is here): keeps its settings, encodes no frame.
package com.tencent.liteav.videoencoder;

public class a {
    private c listener;
    private TXSVideoEncoderParam param;
    private int bitrate;
    private boolean started;

    public void setListener(c l) {
        listener = l;
    }

    public void setBitrate(int kbps) {
        bitrate = kbps;
    }

    public int start(TXSVideoEncoderParam p) {
        param = p;
        started = true;
        return 0;
    }

    public void stop() {
        started = false;
    }

    public void pushVideoFrame(int textureId, int width, int height, long timestamp) {
    }
}
