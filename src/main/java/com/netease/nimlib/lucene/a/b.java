/*
 * Holds seven public static strings, each set once when the class initializes from a
 * StringResolver.resolve call; the fields are not final, so any code may reassign them.
 */
package com.netease.nimlib.lucene.a;

import com.gardalix.StringResolver;

public class b {

    public static String a = StringResolver.resolve("");

    public static String b = StringResolver.resolve("");

    public static String c = StringResolver.resolve("");

    public static String d = StringResolver.resolve("");

    public static String e = StringResolver.resolve("");

    public static String f = StringResolver.resolve("");

    public static String g = StringResolver.resolve("");
}
