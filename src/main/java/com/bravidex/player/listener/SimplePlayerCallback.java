package com.bravidex.player.listener;

/** Told when a video starts to play and when it has played to its end. */
public interface SimplePlayerCallback {

    void onPlayStart();

    void onPlayEnd();
}
