// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.avchat): a control command of the peer in a call (e.g. camera off),
// posted to the AV chat observers (com.netease.nimlib.avchat.event.AVChatEventPublisher).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatControlEvent {
}
