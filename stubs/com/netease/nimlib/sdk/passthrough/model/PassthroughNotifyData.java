// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): data the server passes through to the app
package com.netease.nimlib.sdk.passthrough.model;

public class PassthroughNotifyData {
}
