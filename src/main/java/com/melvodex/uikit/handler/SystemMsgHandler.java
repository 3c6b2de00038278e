package com.melvodex.uikit.handler;

/** The same weak-owner Handler as {@link WeakHandler}, under the name some callers use. */
public class SystemMsgHandler<T> extends WeakHandler<T> {

    public SystemMsgHandler(T owner) {
        super(owner);
    }
}
