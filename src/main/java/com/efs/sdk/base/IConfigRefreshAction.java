package com.efs.sdk.base;

/**
 * Fetches the remote config text; the SDK's own one asks the config server.
 */
public interface IConfigRefreshAction {
    String refresh();
}
