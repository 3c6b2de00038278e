package com.garvavio.usermanager.event;

/** The WeChat authorisation code for binding the account. */
public class WeChatBindEvent {
    public final String code;

    public WeChatBindEvent(String code) {
        this.code = code;
    }
}
