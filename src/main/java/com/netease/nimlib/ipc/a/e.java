package com.netease.nimlib.ipc.a;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** A login status the link published: the status (with its text), the login, a kicking client's type and the kick reason. */
public class e {
    public final StatusCode a;
    public final LoginInfo b;
    public final int c;
    public final int d;

    public e(StatusCode status, LoginInfo info, int clientType, int reason) {
        this.a = status;
        this.b = info;
        this.c = clientType;
        this.d = reason;
    }
}
