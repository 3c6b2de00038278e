// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.avchat): the answer of the own account's other client to an incoming call,
// posted to the AV chat observers (com.netease.nimlib.avchat.event.AVChatEventPublisher).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatOnlineAckEvent {
}
