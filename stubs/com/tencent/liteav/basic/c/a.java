// Stand-in for the LiteAV engine's event listener (ProGuard name com.tencent.liteav.basic.c.a; native SDK that can't load here).
package com.tencent.liteav.basic.c;

import android.os.Bundle;

public interface a {
    void onNotifyEvent(int event, Bundle param);
}
