package com.sdk.request;

/** A request's HTTP outcome: code 0 with the body when the server answered 200, else the status and body. */
public class RequestResult {
    public final int code;
    public final Object body;
    public final boolean fromCache;

    public RequestResult(int code, Object body, boolean fromCache) {
        this.code = code;
        this.body = body;
        this.fromCache = fromCache;
    }
}
