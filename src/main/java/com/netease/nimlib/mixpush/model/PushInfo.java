/*
 * Holds the configuration of one push channel: a channel type plus title, description, extra and
 * content strings. PushDispatcher gets one per type from MixPushManager and passes its title,
 * description and extra to the channel when registering it.
 */
package com.netease.nimlib.mixpush.model;

import com.gardalix.StringResolver;

/**
 * 推送信息
 * <p/>
 */
public class PushInfo {

    public int type;               // 通道

    public String title;           // 标题

    public String description;     // 描述

    public String extra;           // 扩展字段

    public String content;         // 内容

    /**
     * Leaves title, description and extra null, so a config built this way hands nulls to the
     * channel's register call.
     */
    public PushInfo(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public PushInfo(int type, String title, String description, String content) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.content = content;
    }

    public PushInfo(int type, String title, String description, String extra, String content) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.extra = extra;
        this.content = content;
    }

    @Override
    public String toString() {
        // Joins content, title, description and extra with labels from StringResolver; a null
        // field is appended as the text "null".
        StringBuilder builder = new StringBuilder(StringResolver.resolve(""));
        builder.append(content);
        builder.append(StringResolver.resolve(""));
        builder.append(title);
        builder.append(StringResolver.resolve(""));
        builder.append(description);
        builder.append(StringResolver.resolve(""));
        builder.append(extra);
        return builder.toString();
    }
}
