// Stand-in for the NetEase IM SDK type com.netease.nimlib.sdk.settings.model.NoDisturbConfig:
// the push no-disturb period as the app reads it.
package com.netease.nimlib.sdk.settings.model;

public interface NoDisturbConfig {
    boolean isOpen();
}
