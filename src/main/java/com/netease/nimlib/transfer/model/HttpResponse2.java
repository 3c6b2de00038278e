package com.netease.nimlib.transfer.model;

import org.json.JSONObject;

/** HTTP status code of an upload request with its JSON body and failure. */
public class HttpResponse2 {
    private final int code;
    private final JSONObject json;
    private final Exception exception;

    public HttpResponse2(int code, JSONObject json, Exception exception) {
        this.code = code;
        this.json = json;
        this.exception = exception;
    }

    public int getCode() {
        return code;
    }

    public JSONObject getJson() {
        return json;
    }

    /** The JSON body (same as getJson). */
    public JSONObject getBody() {
        return json;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        return code + " " + json;
    }
}
