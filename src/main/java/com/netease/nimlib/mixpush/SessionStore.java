package com.netease.nimlib.mixpush;

/** Receives the token a push channel registered (certificate or account name, token; null token on failure). */
public abstract class SessionStore {
    public abstract void onSession(String account, String token);

    public void onTokenResult(String account, String token) {
        onSession(account, token);
    }
}
