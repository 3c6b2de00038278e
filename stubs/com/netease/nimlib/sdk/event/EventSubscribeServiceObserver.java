// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): observers of subscribed events (the name of the SDK events it receives)
package com.netease.nimlib.sdk.event;

public interface EventSubscribeServiceObserver {
}
