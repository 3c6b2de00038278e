package com.melvodex.uikit.handler;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that holds its owner weakly; subclasses read the owner through
 * {@code mWeakReferenceObject.get()} in handleMessage.
 */
public class WeakHandler<T> extends Handler {

    protected final WeakReference<T> mWeakReferenceObject;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        mWeakReferenceObject = new WeakReference<>(owner);
    }
}
