/*
 * Builds and matches content URIs under an authority formed from the app's package name plus a
 * fixed suffix. On the first call that has a Context, it builds a UriMatcher with six codes and a
 * table of base URI strings for the same codes. One method turns a code, store name and key into a
 * URI; the other maps a URI back to its code. A small key/value pair type sits alongside.
 */
package com.netease.nimlib.ipc.cp.c;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.util.SparseArray;

import com.gardalix.StringResolver;

public final class a {

    public static final String[] a = new String[]{StringResolver.resolve("")};

    private static UriMatcher b;
    private static SparseArray<String> c;


    /**
     * The codes 1 to 6 registered in the matcher match the keys of the base-string table, so a URI
     * built for a code matches back to that code.
     */
    private static void a(Context context) {
        String authorities = context.getPackageName() + StringResolver.resolve("");

        b = new UriMatcher(UriMatcher.NO_MATCH);
        b.addURI(authorities, StringResolver.resolve(""), 1);
        b.addURI(authorities, StringResolver.resolve(""), 2);
        b.addURI(authorities, StringResolver.resolve(""), 3);
        b.addURI(authorities, StringResolver.resolve(""), 4);
        b.addURI(authorities, StringResolver.resolve(""), 5);
        b.addURI(authorities, StringResolver.resolve(""), 6);

        c = new SparseArray<>(6);
        c.put(1, StringResolver.resolve("") + authorities + StringResolver.resolve(""));
        c.put(2, StringResolver.resolve("") + authorities + StringResolver.resolve(""));
        c.put(3, StringResolver.resolve("") + authorities + StringResolver.resolve(""));
        c.put(4, StringResolver.resolve("") + authorities + StringResolver.resolve(""));
        c.put(5, StringResolver.resolve("") + authorities + StringResolver.resolve(""));
        c.put(6, StringResolver.resolve("") + authorities + StringResolver.resolve(""));
    }


    /**
     * Returns null when nothing is initialised yet and no Context is given. Otherwise it joins the
     * base string for the code, the store name, a separator and the key; for example, code 1 gives
     * the read URI used for lookups.
     */
    public static Uri a(Context context, String dbName, String key, int code) {
        if (b == null || c == null) {
            if (context == null) {
                return null;
            }
            a(context);
        }
        return Uri.parse(c.get(code) + dbName + StringResolver.resolve("") + key);
    }


    /**
     * Returns 0 when nothing is initialised yet and no Context is given. Otherwise it returns the
     * matched code 1 to 6, or UriMatcher.NO_MATCH (-1) when no pattern fits.
     */
    public static int a(Context context, Uri uri) {
        if (b == null || c == null) {
            if (context == null) {
                return 0;
            }
            a(context);
        }
        return b.match(uri);
    }


    /**
     * Immutable key/value pair whose toString joins both strings.
     */
    public static class a_2 {

        private String a;
        private String b;

        public a_2(String key, String value) {
            this.a = key;
            this.b = value;
        }

        public String a() {
            return a;
        }

        public String b() {
            return b;
        }

        @Override
        public String toString() {
            return StringResolver.resolve("") + a + StringResolver.resolve("") + b + "";
        }
    }

}
