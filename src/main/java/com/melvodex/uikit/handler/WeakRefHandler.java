package com.melvodex.uikit.handler;

/** The same weak-owner Handler as {@link WeakHandler}, under the name some callers use. */
public class WeakRefHandler<T> extends WeakHandler<T> {

    public WeakRefHandler(T owner) {
        super(owner);
    }
}
