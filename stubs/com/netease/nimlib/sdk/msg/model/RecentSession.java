// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a recent session kept on the server
package com.netease.nimlib.sdk.msg.model;

public class RecentSession {
}
