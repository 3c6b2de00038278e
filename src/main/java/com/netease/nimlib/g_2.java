package com.netease.nimlib;

import com.netease.nimlib.auth.AuthInfo;
import com.netease.nimlib.sdk.ModeCode;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;

/**
 * The login state as the request dispatcher last took it from the link: its status and the clients
 * logged in with the same account; mode and kick-out go to NimClient. Its status changes drive the dispatcher.
 */
public final class g_2 {

    private static volatile StatusCode status = StatusCode.UNLOGIN;

    private g_2() {
    }

    public static void a(StatusCode code) {
        status = code == null ? StatusCode.UNLOGIN : code;
    }

    public static StatusCode e() {
        return status;
    }

    public static void a(ModeCode code) {
        NimClient.setMode(code);
    }

    /** The other clients of the account: the dispatcher hands them to NotifyHelper itself; nothing here reads them. */
    public static void a(ArrayList<AuthInfo> list) {
    }

    public static void b(int clientType) {
        NimClient.setClientType(clientType);
    }

    public static void c(int reason) {
        NimClient.setKickoutId(reason);
    }
}
