package com.bravidex.player.listener;

/**
 * Listener of the player's error view and its network prompts: the action a button of the error view asks for
 * (1 replay the list, 2 retry, 3 play on the mobile network, 4 check the network and play), a switch to the
 * mobile network, the seek progress and the back button.
 */
public abstract class VideoErrorListener {

    public void onAction(int status) {
    }

    public void onMobileNetwork() {
    }

    public void onProgress(int seek) {
    }

    public void onBack() {
    }
}
