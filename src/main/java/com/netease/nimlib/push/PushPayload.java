package com.netease.nimlib.push;

/** The push state the login answer gives: push type (code), switch (flag 1 = on) and token (message). */
public class PushPayload {

    private final int code;
    private final int flag;
    private final String message;

    public PushPayload(int code, int flag, String message) {
        this.code = code;
        this.flag = flag;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }
}
