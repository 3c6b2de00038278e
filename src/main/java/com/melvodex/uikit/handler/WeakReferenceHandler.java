package com.melvodex.uikit.handler;

/** The same weak-owner Handler as {@link WeakHandler}, under the name some callers use. */
public class WeakReferenceHandler<T> extends WeakHandler<T> {

    public WeakReferenceHandler(T owner) {
        super(owner);
    }
}
