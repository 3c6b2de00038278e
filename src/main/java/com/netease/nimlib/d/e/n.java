package com.netease.nimlib.d.e;

import com.netease.nimlib.dispatch.BaseService;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.inprocess.InProcessIM;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/** The user profile service the service dispatcher serves: hands each call on to the in-process IM stand-in. */
public class n extends BaseService implements UserService {

    @Override
    public NimUserInfo getUserInfo(String account) {
        return InProcessIM.get().getUserInfo(account);
    }

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return InProcessIM.get().fetchUserInfo(accounts);
    }
}
