// Stand-in for the NetEase IM SDK enum com.netease.nimlib.sdk.ModeCode: how the SDK is logged in
// (not yet, full IM login, or chat room only).
package com.netease.nimlib.sdk;

public enum ModeCode {
    INIT, IM, INDEPENDENT
}
