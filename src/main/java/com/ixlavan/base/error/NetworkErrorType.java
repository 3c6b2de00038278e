package com.ixlavan.base.error;

import com.ixlavan.base.constant.ApiErrorCode;

/** The business error codes of {@link ApiErrorCode} under the name some callers use. */
public final class NetworkErrorType extends ApiErrorCode {
    private NetworkErrorType() {
    }
}
