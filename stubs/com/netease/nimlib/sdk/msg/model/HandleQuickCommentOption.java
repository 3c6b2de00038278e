// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a quick comment added to or removed from a message
package com.netease.nimlib.sdk.msg.model;

public class HandleQuickCommentOption {
}
