package app.sdk.core.device;

import java.util.UUID;

/** Trace of one payment-side operation: error reports name it; the current one is kept until a new one starts. */
public final class TraceInfo {
    private static volatile TraceInfo current;
    private final String id;

    public TraceInfo() {
        id = UUID.randomUUID().toString();
    }

    public static TraceInfo current() {
        if (current == null) {
            synchronized (TraceInfo.class) {
                if (current == null) {
                    current = new TraceInfo();
                }
            }
        }
        return current;
    }

    public static TraceInfo start() {
        current = new TraceInfo();
        return current;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
