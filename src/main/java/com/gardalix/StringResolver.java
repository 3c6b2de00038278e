package com.gardalix;

import textcodec.core.cipher.base.impl.StringDecoder;

public final class StringResolver {

    private static final StringDecoder resolver = new StringDecoder();

    public static String resolve(String value) {
        return resolver.decode(value, "");
    }

}
