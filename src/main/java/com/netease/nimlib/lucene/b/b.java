/*
 * Builds a path string from NimPaths.rootDir, the value of c_2.k() and resolved string pieces,
 * then logs and returns it; the index singleton's constructor uses it as its index location.
 */
package com.netease.nimlib.lucene.b;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimPaths;
import com.netease.nimlib.c_2;

public class b {
    public static String a() {
        String res = NimPaths.rootDir + StringResolver.resolve("") + c_2.k()
                    + StringResolver.resolve("") + StringResolver.resolve("");
        com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("") + res);
        return res;
    }
}
