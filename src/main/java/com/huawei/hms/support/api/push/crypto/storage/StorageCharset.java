/*
 * Holds one Charset, looked up by a resolved name when the class initializes.
 */
package com.huawei.hms.support.api.push.crypto.storage;

import com.gardalix.StringResolver;

import java.nio.charset.Charset;

public class StorageCharset {
    public static final Charset charset = Charset.forName(StringResolver.resolve(""));
}
