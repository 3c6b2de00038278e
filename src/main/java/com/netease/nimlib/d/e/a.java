package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.inprocess.InProcessIM;

/** The login service the service dispatcher serves: hands each call on to the in-process IM stand-in. */
public class a extends BaseService implements AuthService {

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return InProcessIM.get().login(info);
    }

    @Override
    public void logout() {
        InProcessIM.get().logout();
    }
}
