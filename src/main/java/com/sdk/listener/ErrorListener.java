package com.sdk.listener;

/**
 * The outcome of a request as {@link com.sdk.request.ApiRequest} reports it. Listeners that name the failure
 * {@code onFailure} get the {@code onError} calls.
 */
public interface ErrorListener<T> {

    void onSuccess(int status, String message, int code, T data, String traceId);

    default void onError(int status, int code, String message) {
        onFailure(status, code, message);
    }

    default void onFailure(int status, int code, String message) {
    }
}
