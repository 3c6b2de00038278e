/*
 * Pairs a status code and a payload with a success flag; only the flag is final, while code and
 * value stay public and can be changed. toString joins all three between resolved labels.
 */
package com.sdk.core;

import com.gardalix.StringResolver;

public final class Result<T> {
    public int code;
    public T value;
    public final boolean success;

    public Result(final int code, final T value, final boolean success) {
        this.code = code;
        this.value = value;
        this.success = success;
    }

    @Override
    public String toString() {
        return StringResolver.resolve("") + this.code + StringResolver.resolve("") + this.value + StringResolver.resolve("") + this.success + StringResolver.resolve("");
    }
}
