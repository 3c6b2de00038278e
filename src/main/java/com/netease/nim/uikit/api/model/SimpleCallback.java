package com.netease.nim.uikit.api.model;

/**
 * Result callback of the UI kit's asynchronous look-ups.
 */
public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
