// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): the system message service. The app calls none of its methods;
// the SDK core registers it with its service dispatcher (com.netease.nimlib.d.e).
package com.netease.nimlib.sdk.msg;

public interface SystemMessageService {
}
