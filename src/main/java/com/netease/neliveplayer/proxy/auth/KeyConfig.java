package com.netease.neliveplayer.proxy.auth;

/** Parameters of the stream key: key length in bytes. */
final class KeyConfig {
    static final int KEY_LENGTH = 16;
}
