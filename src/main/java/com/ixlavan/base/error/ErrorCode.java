package com.ixlavan.base.error;

import com.gardalix.StringResolver;

/**
 * Business error codes the server answers with, compared with the code {@code ApiCallback.handleException} gets.
 * The codes are hidden strings like every literal of the app.
 */
public enum ErrorCode {
    NETWORK_ERROR_BALANCE_NOT_ENOUGH(StringResolver.resolve("")),
    NETWORK_ERROR_FIRST_RECHARGE(StringResolver.resolve("")),
    NETWORK_ERROR_REFUSED(StringResolver.resolve("")),
    NETWORK_ERROR_SHOW_MSG(StringResolver.resolve("")),
    NETWORK_ERROR_PAY_NOT_ENOUGH(StringResolver.resolve("")),
    NETWORK_ERROR_PAY_WRONG(StringResolver.resolve(""));

    private final String type;

    ErrorCode(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
