// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.auth.LoginInfo (account and token of an IM login).
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    private int customClientType;

    public int getCustomClientType() {
        return customClientType;
    }

    public void setCustomClientType(int type) {
        customClientType = type;
    }

    /** Both account and token are given. */
    public boolean valid() {
        return account != null && !account.isEmpty() && token != null && !token.isEmpty();
    }
}
