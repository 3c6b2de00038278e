package com.sdk.callback;

/** Receives a request that failed: its status, error code and message. */
public interface ResultCallback {

    void onResult(int status, int code, String message);
}
