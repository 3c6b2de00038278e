package com.netease.nimlib.antispam;

/** What the client knows of its anti-spam rule file, sent when the login sync starts: key, secret, token. */
public class AntiSpamConfig {

    private final String key;
    private final String secret;
    private final String token;

    public AntiSpamConfig(String key, String secret, String token) {
        this.key = key;
        this.secret = secret;
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }
}
