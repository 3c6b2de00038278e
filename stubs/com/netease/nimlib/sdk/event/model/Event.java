// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a subscribed event (online state and the like)
package com.netease.nimlib.sdk.event.model;

public class Event {
}
