// Stand-in for LiteAV's encoded video packet (native SDK that can't load here).
package com.tencent.liteav.basic.structs;

import android.media.MediaCodec;

public class TXSNALPacket {
    public byte[] nalData;
    public long pts;
    public MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
}
