package com.efs.sdk.net.data.collect;

/**
 * Listener that a request holder keeps for its response; nothing is called on it.
 */
public interface ResponseListener {
}
