package com.bravidex.player.listener;

/** Listener of the player's controller: back, full screen and the error view's actions. */
public interface VideoControlListener {

    void onBack();

    void onFullScreen();

    void onControlAction(int action);
}
