package com.sdk.manager;

import com.sdk.listener.ResultListener;

/** A reply listener that hands the reply to its {@link RequestManager}. */
public class ManagerRequestListener<T> implements ResultListener<T> {

    public RequestManager<T> manager;
}
