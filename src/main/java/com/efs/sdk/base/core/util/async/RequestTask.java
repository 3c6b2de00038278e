package com.efs.sdk.base.core.util.async;

public interface RequestTask<T> {
    T call();
}
