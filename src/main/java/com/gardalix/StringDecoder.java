package com.gardalix;

/** Second name of the string decoder: decodes nothing, the input comes back unchanged. */
public final class StringDecoder {

    public static String decode(String value) {
        return StringResolver.resolve(value);
    }
}
