// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.avchat): a call event of a peer (e.g. it hung up),
// posted to the AV chat observers (com.netease.nimlib.avchat.event.AVChatEventPublisher).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {
}
