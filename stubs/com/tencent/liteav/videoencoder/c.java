// Stand-in for LiteAV's video encoder listener (ProGuard name com.tencent.liteav.videoencoder.c; native SDK that can't load here).
package com.tencent.liteav.videoencoder;

import android.media.MediaFormat;

import com.tencent.liteav.basic.structs.TXSNALPacket;

public interface c {
    void a(TXSNALPacket packet, int errorCode);

    void a(MediaFormat format);

    void a(int code, String message);

    void a(long value);

    void a(long first, long second, long third);
}
