package com.netease.yunxin.nos.model;

import org.json.JSONObject;

/** HTTP status code with the JSON body (json and body are the same object) and the failure if any. */
public final class JsonResponse {
    public final int code;
    public final JSONObject json;
    public final JSONObject body;
    public final Exception exception;

    public JsonResponse(int code, JSONObject json, Exception exception) {
        this.code = code;
        this.json = json;
        this.body = json;
        this.exception = exception;
    }

    @Override
    public String toString() {
        return code + " " + json;
    }
}
