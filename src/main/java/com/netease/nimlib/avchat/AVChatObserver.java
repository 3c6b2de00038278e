package com.netease.nimlib.avchat;

/** The observer service of AV chat events; the events are posted under its name (AVChatEventPublisher). */
public interface AVChatObserver {
}
