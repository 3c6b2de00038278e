package com.netease.nimlib.avchat;

/** The result of a keep-calling notice sent to a callee's iOS clients. */
public class AVChatCallNotifyResult {
}
