// Stand-in for Tencent LiteAV's TXLiveConstants (native SDK, not served): the player event codes the app listens for.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
}
