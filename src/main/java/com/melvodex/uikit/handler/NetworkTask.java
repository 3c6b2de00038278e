package com.melvodex.uikit.handler;

/** The same weak-owner Handler as {@link WeakHandler}, under the name some callers use. */
public class NetworkTask<T> extends WeakHandler<T> {

    public NetworkTask(T owner) {
        super(owner);
    }
}
