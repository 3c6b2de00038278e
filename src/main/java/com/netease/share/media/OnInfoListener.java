package com.netease.share.media;

/** Called on the main thread when a recording ends: what is 1 (limit reached) or 2 (error). */
public interface OnInfoListener {
    void onInfo(int sessionId, int what, int extra);
}
