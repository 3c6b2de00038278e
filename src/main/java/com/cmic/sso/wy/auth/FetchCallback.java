package com.cmic.sso.wy.auth;

import org.json.JSONObject;

/** The answer of a one-tap request: result code, description and the reply (or error) JSON. */
public interface FetchCallback {

    void onResult(String code, String message, JSONObject data);

    /** How the requester hands the answer over. */
    default void onFetched(String code, String message, JSONObject data) {
        onResult(code, message, data);
    }
}
