/*
 * Relays a listener's results to the owning RequestTask and decodes a successful payload through
 * ResponseParser first. A payload that fails to decode is reported to the owner as status 1 with
 * errcode 302001 instead.
 */
package com.sdk.callback;

import com.gardalix.StringResolver;
import com.sdk.listener.ErrorListener;
import com.sdk.response.ResponseParser;

public class CallbackAdapter implements ErrorListener {

    public final RequestTask owner;

    public CallbackAdapter(RequestTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int statusCode, String msg, int errcode, Object data, String randomKeyFromServer) {
        // Only status 0 carries a payload to decode, so every other status passes through
        // unchanged.
        if (statusCode == 0) {
            String plainData = ResponseParser.parseResponse(String.valueOf(data));
            if (plainData != null) {
                data = plainData;
            } else {
                this.owner.notifySuccess(1, StringResolver.resolve(""), 302001, plainData,
                        randomKeyFromServer);
                return;
            }
        }
        this.owner.notifySuccess(statusCode, msg, errcode, data, randomKeyFromServer);
    }

    @Override
    public void onError(int statusCode, int errcode, String msg) {
        this.owner.notifyFailure(statusCode, errcode, msg);
    }
}
