package com.ixlavan.base.constant;

/** The business error codes of {@link ApiErrorCode} under the name some callers use. */
public final class NetworkErrorCode extends ApiErrorCode {
    private NetworkErrorCode() {
    }
}
