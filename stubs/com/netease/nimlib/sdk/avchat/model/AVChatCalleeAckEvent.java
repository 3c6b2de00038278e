// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.avchat): the callee's answer to a call (accepted, rejected, busy),
// posted to the AV chat observers (com.netease.nimlib.avchat.event.AVChatEventPublisher).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCalleeAckEvent {
}
