package com.ixlavan.base.constants;

import com.ixlavan.base.constant.ApiErrorCode;

/** The business error codes of {@link ApiErrorCode} under the name some callers use. */
public final class NetworkError extends ApiErrorCode {
    private NetworkError() {
    }
}
