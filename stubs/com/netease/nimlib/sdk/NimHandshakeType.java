// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.NimHandshakeType: version of the link handshake.
package com.netease.nimlib.sdk;

public enum NimHandshakeType {
    V0, V1
}
