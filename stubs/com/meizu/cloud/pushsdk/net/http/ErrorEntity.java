// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.net.http.ErrorEntity,
// the error body of a failed push-server call.
package com.meizu.cloud.pushsdk.net.http;

public class ErrorEntity {
    private final int code;
    private final String body;

    public ErrorEntity(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return code + " " + body;
    }
}
