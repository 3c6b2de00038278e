// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a file transfer and its state
package com.netease.nimlib.sdk.nos.model;

public class NosTransferInfo {
}
