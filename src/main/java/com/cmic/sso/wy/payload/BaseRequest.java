package com.cmic.sso.wy.payload;

import com.cmic.sso.wy.util.CryptoUtil;

import org.json.JSONObject;

/** A one-tap request body: its JSON, and the digest that signs its fields. */
public abstract class BaseRequest {

    public abstract JSONObject toJson();

    protected String digest(String text) {
        return CryptoUtil.digest(text);
    }
}
