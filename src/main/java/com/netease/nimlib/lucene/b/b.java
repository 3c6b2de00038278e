package com.netease.nimlib.lucene.b;

import com.gardalix.StringResolver;
import com.netease.nimlib.a_2;
import com.netease.nimlib.c_2;

public class b {
    public static String a() {
        String res = a_2.a_4 + StringResolver.resolve("") + c_2.k()
                    + StringResolver.resolve("") + StringResolver.resolve("");
        com.netease.nimlib.k.b.b.a.c(StringResolver.resolve(""), StringResolver.resolve("") + res);
        return res;
    }
}
