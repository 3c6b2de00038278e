package com.netease.nimlib.ipc;

import android.content.Context;

import com.netease.nimlib.NimClient;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.biz.request.BaseRequest;
import com.netease.nimlib.ipc.model.IpcStatus;
import com.netease.nimlib.push.PushManager;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.settings.RequestDispatcher;

/**
 * The request dispatcher's line to the link core. The core runs in this process: logins, logouts and
 * requests go to PushManager (requests through the dispatcher's core side), and the login statuses the
 * core publishes through IpcManager come back to the dispatcher as login events.
 */
public class b {

    public b(Context context) {
        IpcManager.addListener(new IpcManager.Listener() {
            @Override
            public void onStatus(StatusCode status) {
                RequestDispatcher.getInstance().onLoginEvent(new com.netease.nimlib.ipc.a.e(status,
                        NimContext.getLoginInfo(), NimClient.getClientType(), NimClient.getKickoutId()));
            }

            @Override
            public void onData(Object data) {
            }
        });
    }

    /** Logs out on the link. */
    public void a() {
        PushManager.getInstance().checkLoginStatus();
    }

    /** Logs in on the link. */
    public void a(LoginInfo info) {
        PushManager.getInstance().onLogin(info);
    }

    /** Sends a request on the link. */
    public void a(BaseRequest request) {
        RequestDispatcher.getInstance().onSendRequest(request);
    }

    /** The app came to the foreground (true) or went to the background: in the foreground the link goes on. */
    public void a(IpcStatus foreground) {
        if (foreground.isConnected()) {
            PushManager.getInstance().resumeNet();
        }
    }

    /** Writes out what the link holds. */
    public void b() {
        PushManager.getInstance().flushNet();
    }

    /** The UI side is active again: a paused link goes on. */
    public void c() {
        PushManager.getInstance().resumeNet();
    }
}
