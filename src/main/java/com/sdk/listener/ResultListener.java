package com.sdk.listener;

/** Receives the reply of a request (see {@link com.sdk.manager.ManagerRequestListener}). */
public interface ResultListener<T> {
}
