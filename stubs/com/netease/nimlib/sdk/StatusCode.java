// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): login status of the IM link.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, SYNCING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN, VER_ERROR, PWD_ERROR;

    public boolean shouldReLogin() {
        return this == UNLOGIN || this == NET_BROKEN;
    }

    private String desc;

    /** The link status that a login result code gives (200 signed in; others as the server answered). */
    public static StatusCode statusOfResCode(int code) {
        switch (code) {
            case 200:
                return LOGINED;
            case 302:
                return PWD_ERROR;
            case 317:
                return VER_ERROR;
            case 417:
                return KICKOUT;
            case 422:
                return FORBIDDEN;
            default:
                return UNLOGIN;
        }
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean wontAutoLogin() {
        return this == KICKOUT || this == KICK_BY_OTHER_CLIENT || this == FORBIDDEN || this == VER_ERROR || this == PWD_ERROR;
    }
}
