package com.brisavia.messagecenter.msgreceive.interfaces;

/**
 * Told when a user-profile fetch has ended (with or without result).
 */
public interface OnFetchUserInfoListener {
    void onFetchComplete();
}
