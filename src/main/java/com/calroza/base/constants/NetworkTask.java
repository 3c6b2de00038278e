package com.calroza.base.constants;

import com.ixlavan.base.constant.ApiErrorCode;

/** The business error codes of {@link ApiErrorCode} under the name some callers use. */
public final class NetworkTask extends ApiErrorCode {
    private NetworkTask() {
    }
}
