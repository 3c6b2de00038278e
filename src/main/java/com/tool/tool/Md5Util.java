package com.tool.tool;

import java.security.NoSuchAlgorithmException;

/** MD5 hex digest of a text: the digest {@link HashUtil} makes, under the name some callers use. */
public class Md5Util {

    public static String md5(String text) throws NoSuchAlgorithmException {
        return HashUtil.digestHex(text);
    }
}
