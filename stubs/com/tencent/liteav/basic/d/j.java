// Stand-in for the LiteAV engine's snapshot callback (ProGuard name com.tencent.liteav.basic.d.j; native SDK that can't load here).
package com.tencent.liteav.basic.d;

import android.graphics.Bitmap;

public interface j {
    void a(Bitmap bitmap);
}
