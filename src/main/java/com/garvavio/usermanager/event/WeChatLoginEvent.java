package com.garvavio.usermanager.event;

/** The WeChat authorisation code for signing in. */
public class WeChatLoginEvent {
    public final String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }
}
