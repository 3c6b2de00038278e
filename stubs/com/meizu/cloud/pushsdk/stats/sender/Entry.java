// Stand-in for the Meizu push SDK (push-internal, not served): com.meizu.cloud.pushsdk.stats.sender.Entry, the sender's batch option (events per request).
package com.meizu.cloud.pushsdk.stats.sender;

public enum Entry {
    SINGLE(1), DEFAULT(10), HEAVY(25);

    private final int code;

    Entry(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
