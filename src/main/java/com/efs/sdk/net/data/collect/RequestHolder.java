package com.efs.sdk.net.data.collect;

import com.gardalix.StringResolver;

import java.io.ByteArrayOutputStream;

public final class RequestHolder {

    private final String requestId;

    public ByteArrayOutputStream responseBody;

    public final   RequestInterceptor interceptor;

    public ResponseListener listener;

    public RequestHolder(RequestInterceptor interceptor, String requestId) {
        this.interceptor = interceptor;
        this.requestId = requestId;
    }

    /**
     * Tells if this request holds a response body.
     *
     * @return <code>true</code> if a response body is recorded, <code>false</code> otherwise
     */
    public final boolean hasResponseBody() {
        return responseBody != null;
    }

    public final void ensureResponseBody() {
        if (!hasResponseBody()) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
    }
}
