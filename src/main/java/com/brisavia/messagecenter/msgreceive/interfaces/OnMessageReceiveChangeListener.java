package com.brisavia.messagecenter.msgreceive.interfaces;

/**
 * Told when new IM messages arrive.
 */
public interface OnMessageReceiveChangeListener {
    void onMessageReceiveChange();
}
