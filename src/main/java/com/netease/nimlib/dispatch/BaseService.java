package com.netease.nimlib.dispatch;

/** Base of the SDK's service implementations (the objects NIMClient.getService hands out). */
public abstract class BaseService {
    private static final ThreadLocal<EventRequest> transaction = new ThreadLocal<>();

    /** The call being served on this thread gets this transaction (its result goes back to the caller). */
    public static void setTransaction(EventRequest request) {
        transaction.set(request);
    }

    protected EventRequest getTransaction() {
        EventRequest request = transaction.get();
        if (request == null) {
            request = new EventRequest();
            transaction.set(request);
        }
        return request;
    }
}
