/*
 * Maps an integer code to a string. Codes -1 through 14 and 1001 through 1008 each return the
 * result of their own com.gardalix.StringResolver.resolve call. Any other code returns a resolved
 * prefix followed by the decimal number. Fully qualified names are needed because this class has
 * the same simple name as the resolver, so Java cannot import it here.
 */
package com.coloros.ocs.base.common.constants;

public class StringResolver {

    public static String getStringById(int errorCodeId) {
        switch (errorCodeId) {
            // -1 is handled as its own case, ahead of the contiguous 0 to 14 range.
            case -1:
                return com.gardalix.StringResolver.resolve("");
            case 0:
                return com.gardalix.StringResolver.resolve("");
            case 1:
                return com.gardalix.StringResolver.resolve("");
            case 2:
                return com.gardalix.StringResolver.resolve("");
            case 3:
                return com.gardalix.StringResolver.resolve("");
            case 4:
                return com.gardalix.StringResolver.resolve("");
            case 5:
                return com.gardalix.StringResolver.resolve("");
            case 6:
                return com.gardalix.StringResolver.resolve("");
            case 7:
                return com.gardalix.StringResolver.resolve("");
            case 8:
                return com.gardalix.StringResolver.resolve("");
            case 9:
                return com.gardalix.StringResolver.resolve("");
            case 10:
                return com.gardalix.StringResolver.resolve("");
            case 11:
                return com.gardalix.StringResolver.resolve("");
            case 12:
                return com.gardalix.StringResolver.resolve("");
            case 13:
                return com.gardalix.StringResolver.resolve("");
            case 14:
                return com.gardalix.StringResolver.resolve("");
            // Codes 15 to 1000 and above 1008 do not match here and fall to the default branch.
            case 1001:
                return com.gardalix.StringResolver.resolve("");
            case 1002:
                return com.gardalix.StringResolver.resolve("");
            case 1003:
                return com.gardalix.StringResolver.resolve("");
            case 1004:
                return com.gardalix.StringResolver.resolve("");
            case 1005:
                return com.gardalix.StringResolver.resolve("");
            case 1006:
                return com.gardalix.StringResolver.resolve("");
            case 1007:
                return com.gardalix.StringResolver.resolve("");
            case 1008:
                return com.gardalix.StringResolver.resolve("");
            default:
                // For code 42 the result is the resolved prefix followed by "42"; the capacity of
                // 32 is only a starting size and the builder grows if needed.
                return new StringBuilder(32)
                        .append(com.gardalix.StringResolver.resolve(""))
                        .append(errorCodeId).toString();
        }
    }
}
