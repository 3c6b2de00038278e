// Stand-in for the LiteAV engine's decoded-frame listener (ProGuard name com.tencent.liteav.i; native SDK that can't load here).
package com.tencent.liteav;

import com.tencent.liteav.basic.structs.TXSVideoFrame;

public interface i {
    void a(String id, int type, TXSVideoFrame frame);
}
