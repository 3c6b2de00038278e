/*
 * Carries one service call through the dispatch layer: the reflected Method, its arguments and
 * event name, a unique serial, a retry budget, and the result code and data once the call ends.
 * The setters return the same object, so a request can be filled in and posted in one chain.
 * captureLooper records the calling thread's Looper, and createHandler later turns it once into a
 * Handler bound to that thread. Only serial and noLooper are non-transient fields; the rest hold
 * state for the call itself.
 */
package com.netease.nimlib.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public class EventRequest {
    private transient int retries = 0;
    /**
     * Each instance takes the next value of a process-wide counter when it is constructed, so
     * serials start at 1 and rise by one per request; ServiceDispatcher keys its pending futures
     * by this value.
     */
    private int serial = IdGenerator.next();
    private transient EventRequest.Invocation invocation = new EventRequest.Invocation();
    private transient EventRequest.Result result = new EventRequest.Result();
    private boolean noLooper;
    private transient boolean sticky;
    private transient Looper looper;

    private int getRetries() {
        return this.retries;
    }

    /**
     * The count floors at zero, so a budget that is already 0 stays 0 instead of going negative.
     */
    private void decrementRetries() {
        --this.retries;
        if(this.retries < 0) {
            this.retries = 0;
        }

    }

    public EventRequest setEventName(String eventName) {
        this.invocation.eventName = eventName;
        return this;
    }

    public EventRequest setSticky(boolean sticky) {
        this.sticky = sticky;
        return this;
    }

    public Method getMethod() {
        return this.invocation.method;
    }

    public String getEventName() {
        return this.invocation.eventName;
    }

    public String getClassName() {
        return this.invocation.method.getDeclaringClass().getSimpleName();
    }

    public String getMethodName() {
        return this.invocation.method.getName();
    }

    public Object[] getArgs() {
        return this.invocation.args;
    }

    public int getSerial() {
        return this.serial;
    }

    public int getResultCode() {
        return this.result.code;
    }

    public Object getResultData() {
        return this.result.data;
    }

    public boolean isNoLooper() {
        return this.noLooper;
    }

    /**
     * Returns null when no Looper was captured or its thread is no longer alive. A captured Looper
     * is cleared in either case, so a second call always returns null.
     */
    Handler createHandler() {
        Handler handler = null;
        if(this.looper != null) {
            if(this.looper.getThread().isAlive()) {
                handler = new Handler(this.looper);
            }

            this.looper = null;
        }

        return handler;
    }

    /**
     * Returns the count from before the decrement; e.g. with setRetries(2), successive calls
     * return 2, 1, 0, 0.
     */
    public int consumeRetries() {
        int retries = this.getRetries();
        this.decrementRetries();
        return retries;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
        sb.append(this.serial);
        sb.append(StringResolver.resolve(""));
        sb.append(this.invocation);
        sb.append(this.result);
        sb.append(StringResolver.resolve(""));
        return sb.toString();
    }

    /**
     * This also overwrites the event name with the declaring class's simple name and the method
     * name joined by a resolved string. Call setEventName after setMethod if a different name is
     * wanted.
     */
    public EventRequest setMethod(Method method) {
        this.invocation.method = method;
        this.invocation.eventName = this.getClassName() + StringResolver.resolve("") + this.getMethodName();
        return this;
    }

    /**
     * A result code of 200 marks success and setError uses 1000; the default code 0 is left out of
     * Result.toString.
     */
    public EventRequest setOkResult(Object data) {
        this.result.code = 200;
        this.result.data = data;
        return this;
    }

    public EventRequest setArgs(Object[] args) {
        this.invocation.args = args;
        return this;
    }

    public EventRequest setRetries(int retries) {
        this.retries = retries;
        return this;
    }

    public EventRequest setResultCode(int code) {
        this.result.code = code;
        return this;
    }

    public void post() {
        a_2.c(this);
    }

    public EventRequest setResult(int code) {
        return setResultCode(code);
    }

    public void reply() {
        post();
    }

    public EventRequest setResultData(Object data) {
        this.result.data = data;
        return this;
    }

    public EventRequest setNoLooper(boolean noLooper) {
        this.noLooper = noLooper;
        return this;
    }

    /**
     * The Throwable itself becomes the result data, so a reader of getResultData must check the
     * code before casting.
     */
    public EventRequest setError(Throwable error) {
        this.result.code = 1000;
        this.result.data = error;
        return this;
    }

    /**
     * setNoLooper must come before this call to have any effect. On a thread without a Looper,
     * myLooper() returns null, and createHandler then yields null.
     */
    EventRequest captureLooper() {
        if(!this.noLooper) {
            this.looper = Looper.myLooper();
        }

        return this;
    }

    /**
     * incrementAndGet returns the updated value, so the first serial is 1, and the AtomicInteger
     * keeps serials unique across threads without locking.
     */
    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    static final class Invocation {
        String eventName;
        Method method;
        Object[] args;

        Invocation() {
        }

        public String toString() {
            StringBuilder sb = new StringBuilder(StringResolver.resolve(""));
            sb.append(this.eventName);
            return sb.toString();
        }
    }

    static final class Result {
        int code;
        Object data;

        Result() {
        }

        public String toString() {
            // A code of 0 prints as nothing; any other code prints as a resolved prefix followed
            // by the number.
            return this.code == 0?"":StringResolver.resolve("") + this.code;
        }
    }
}
