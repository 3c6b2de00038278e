// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): read receipts of a team message
package com.netease.nimlib.sdk.msg.model;

public class TeamMessageReceipt {
}
