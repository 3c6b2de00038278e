// Stand-in for Tencent LiteAV's player callbacks (com.tencent.rtmp, native SDK that can't load here).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
