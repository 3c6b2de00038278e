package com.netease.nimlib.avchat;

/** The result of creating an AV chat channel by name. */
public class AVChatChannelInfo {
}
