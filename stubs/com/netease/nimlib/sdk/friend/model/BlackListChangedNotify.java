// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a change of the black list
package com.netease.nimlib.sdk.friend.model;

public class BlackListChangedNotify {
}
