package com.ixlavan.base.constant;

import com.ixlavan.base.error.ErrorCode;

/** The business error codes of {@link ErrorCode} under the name some callers use (the alias holders under other names extend this one). */
public class ApiErrorCode {
    public static final ErrorCode NETWORK_ERROR_BALANCE_NOT_ENOUGH = ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH;
    public static final ErrorCode NETWORK_ERROR_FIRST_RECHARGE = ErrorCode.NETWORK_ERROR_FIRST_RECHARGE;
    public static final ErrorCode NETWORK_ERROR_REFUSED = ErrorCode.NETWORK_ERROR_REFUSED;
    public static final ErrorCode NETWORK_ERROR_SHOW_MSG = ErrorCode.NETWORK_ERROR_SHOW_MSG;
    public static final ErrorCode NETWORK_ERROR_PAY_NOT_ENOUGH = ErrorCode.NETWORK_ERROR_PAY_NOT_ENOUGH;
    public static final ErrorCode NETWORK_ERROR_PAY_WRONG = ErrorCode.NETWORK_ERROR_PAY_WRONG;

    protected ApiErrorCode() {
    }
}
