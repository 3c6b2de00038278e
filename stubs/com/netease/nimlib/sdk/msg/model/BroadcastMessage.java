// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a broadcast message to all users
package com.netease.nimlib.sdk.msg.model;

public class BroadcastMessage {
}
