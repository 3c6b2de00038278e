/*
 * Sends every string through one shared StringDecoder: resolve calls decode with the input and a
 * fixed second argument, and each of the seven other static methods just calls resolve.
 */
package com.gardalix;

import textcodec.core.cipher.base.impl.StringDecoder;

public final class StringResolver {

    /**
     * Created once with the class and shared by all calls.
     */
    private static final StringDecoder resolver = new StringDecoder();

    public static String resolve(String value) {
        return resolver.decode(value, "");
    }

    public static String decode(String s) { return resolve(s); }
    public static String resolveString(String s) { return resolve(s); }
    public static String toString(String s) { return resolve(s); }
    public static String androidResolve(String s) { return resolve(s); }
    public static String decrypt(String s) { return resolve(s); }
    public static String solve(String s) { return resolve(s); }
    public static String convert(String s) { return resolve(s); }

}
