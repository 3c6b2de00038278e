// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the red packet service. The app calls none of its methods;
// the SDK core registers it with its service dispatcher (com.netease.nimlib.d.e).
package com.netease.nimlib.sdk.redpacket;

public interface RedPacketService {
}
