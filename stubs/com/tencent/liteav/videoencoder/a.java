// Stand-in for LiteAV's texture video encoder (ProGuard name com.tencent.liteav.videoencoder.a; it needs a GL
// context and the native/hardware encoder, neither of which is here). It encodes nothing: once started it reports an
// H.264 output format of the set size to its listener, and each pushed frame comes back as one packet (an Annex B
// slice header only, a key frame at the start of each second) with the frame's timestamp.
package com.tencent.liteav.videoencoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tencent.liteav.basic.structs.TXSNALPacket;

public class a {
    private c listener;
    private TXSVideoEncoderParam param;
    private int bitrate;
    private boolean started;
    private long frameCount;

    public void setListener(c l) {
        listener = l;
    }

    public void setBitrate(int kbps) {
        bitrate = kbps;
    }

    public int start(TXSVideoEncoderParam p) {
        param = p;
        started = true;
        frameCount = 0;
        if (listener != null) {
            listener.a(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, p.width, p.height));
        }
        return 0;
    }

    public void stop() {
        started = false;
    }

    public void pushVideoFrame(int textureId, int width, int height, long timestamp) {
        if (!started || listener == null) {
            return;
        }
        boolean key = frameCount++ % Math.max(1, param.fps) == 0;
        TXSNALPacket packet = new TXSNALPacket();
        packet.nalData = new byte[]{0, 0, 0, 1, (byte) (key ? 0x65 : 0x41)};
        packet.pts = timestamp;
        packet.info.set(0, packet.nalData.length, timestamp * 1000, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        listener.a(packet, 0);
    }
}
