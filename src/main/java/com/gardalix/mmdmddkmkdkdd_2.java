package com.gardalix;

/** Third name of the string decoder: decodes nothing, the input comes back unchanged. */
public final class mmdmddkmkdkdd_2 {

    public static String mmdmddkmkdkdd(String value) {
        return StringResolver.resolve(value);
    }
}
