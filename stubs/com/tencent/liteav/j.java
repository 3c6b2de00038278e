// Stand-in for the LiteAV player factory (ProGuard name com.tencent.liteav.j; native SDK that can't load here):
// play types 0..6 (RTMP, FLV, HLS, time-shift FLV, MP4, RTMP-ACC, local) get the stand-in player.
package com.tencent.liteav;

import android.content.Context;

public class j {

    public static h a(Context context, int playType) {
        if (playType < 0 || playType > 6) {
            return null;
        }
        return new h(context, playType);
    }
}
