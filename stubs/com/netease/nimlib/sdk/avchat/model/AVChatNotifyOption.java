// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.avchat): how the callee is told of a call
// (the push text and an extension the callee's app reads).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
    public String pushContent;
    public String extendMessage;
}
