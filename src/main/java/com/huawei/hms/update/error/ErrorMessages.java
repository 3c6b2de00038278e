/*
 * Maps a numeric update error code to a readable message through a fixed switch. Unknown codes
 * fall back to a generic text that still carries the code.
 */
package com.huawei.hms.update.error;

import com.gardalix.StringResolver;

/**
 * Class to resolve error messages
 */
public final class ErrorMessages {
    /**
     * Method to pick appropriate message against error code
     *
     * @param errorCode Error Code
     * @return A string describing the error
     */
    public static String getErrorMessage(int errorCode) {
        String errorMsg;
        // Eleven codes have their own message; the cases share no text and their order in the
        // switch has no effect.
        switch (errorCode) {
            case 1000:
                errorMsg = StringResolver.resolve("");
                break;
            case 2000:
                errorMsg = StringResolver.resolve("");
                break;
            case 2100:
                errorMsg = StringResolver.resolve("");
                break;
            case 2101:
                errorMsg = StringResolver.resolve("");
                break;
            case 1201:
                errorMsg = StringResolver.resolve("");
                break;
            case 1202:
                errorMsg = StringResolver.resolve("");
                break;
            case 1203:
                errorMsg = StringResolver.resolve("");
                break;
            case 2201:
                errorMsg = StringResolver.resolve("");
                break;
            case 2202:
                errorMsg = StringResolver.resolve("");
                break;
            case 2203:
                errorMsg = StringResolver.resolve("");
                break;
            case 2204:
                errorMsg = StringResolver.resolve("");
                break;

            default:
                // Any code not listed above, including 0 or negatives, gets the generic prefix
                // with the number appended, e.g. 9999 ends in "9999", so the caller can still tell
                // which code occurred.
                errorMsg = StringResolver.resolve("") + errorCode;

        }

        return errorMsg;
    }
}
