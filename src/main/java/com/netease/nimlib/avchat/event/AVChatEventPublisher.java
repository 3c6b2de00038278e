/*
 * Static helpers that hand AVChat events to EventManager. Each one sends its argument as the
 * payload under an event name made from the simple name of AVChatObserver plus a resolved suffix.
 * They hold no state, and listeners registered for a name receive what is sent under it.
 */
package com.netease.nimlib.avchat.event;

import com.gardalix.StringResolver;
import com.netease.nimlib.avchat.AVChatObserver;
import com.netease.nimlib.dispatch.EventManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

import java.util.Map;

/**
 * 音视频通话事件推送类
 */
public class AVChatEventPublisher
{
    public static void postCalleeAckEvent(AVChatCalleeAckEvent event)
    {
        // The prefix comes from the class's simple name, so renaming AVChatObserver changes every
        // event name sent from here.
        EventManager.sendEvent(AVChatObserver.class.getSimpleName() + StringResolver.resolve(""), event);
    }

    public static void postOnlineAckEvent(AVChatOnlineAckEvent event)
    {
        EventManager.sendEvent(AVChatObserver.class.getSimpleName() + StringResolver.resolve(""), event);
    }

    public static void postCommonEvent(AVChatCommonEvent notification)
    {
        EventManager.sendEvent(AVChatObserver.class.getSimpleName() + StringResolver.resolve(""), notification);
    }

    public static void postControlEvent(AVChatControlEvent event)
    {
        EventManager.sendEvent(AVChatObserver.class.getSimpleName() + StringResolver.resolve(""), event);
    }

    public static void postAccountUidMapping(Map<String, Long> mapping)
    {
        EventManager.sendEvent(AVChatObserver.class.getSimpleName() + StringResolver.resolve(""), mapping);
    }
}
