// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): friend list observers (the name of the SDK events they receive)
package com.netease.nimlib.sdk.friend;

public interface FriendServiceObserve {
}
