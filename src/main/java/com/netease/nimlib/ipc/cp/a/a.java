/*
 * Reads and writes string values by key in a named store through the app's ContentResolver, using
 * URIs built by the helper in the cp.c package. Each store name has one cached instance. Writes go
 * through update on a code-6 URI. Reads go through query on a code-1 URI and fall back to the
 * given default.
 */
package com.netease.nimlib.ipc.cp.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gardalix.StringResolver;

import java.util.HashMap;
import java.util.Map;

public final class a {
    private Context b;
    private String c;
    /**
     * The cache is keyed by store name only, so the Context from the first call for a name is kept
     * and later Contexts are ignored.
     */
    private static Map<String, a> a_4 = new HashMap<>();

    private a(Context context, String dbName) {
        this.b = context;
        this.c = dbName;

    }


    /**
     * Synchronized, so concurrent first calls for the same name create only one instance.
     */
    public static synchronized a a(Context context, String dbName) {
        if (!a_4.containsKey(dbName)) {
            a_4.put(dbName, new a(context, dbName));
        }
        return a_4.get(dbName);
    }


    public void b(String key, String value) {

        Uri uri = com.netease.nimlib.ipc.cp.c.a.a(b, c, key, 6);

        ContentValues contentValues = new ContentValues();
        contentValues.put(StringResolver.resolve(""), key);
        contentValues.put(StringResolver.resolve(""), value);
        // The key travels both in the URI and in the content values; no selection is passed.
        b.getContentResolver().update(uri, contentValues, null, null);
    }


    /**
     * Returns def when the cursor is null or has no rows. Failures from the resolver propagate to
     * the caller.
     */
    public String a(String key, String def) throws Exception {

        Uri uri = com.netease.nimlib.ipc.cp.c.a.a(b, c, key, 1);

        String value = def;
        Cursor cursor = b.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex(StringResolver.resolve("")));
        }
        // The cursor is closed whether or not a row was found.
        a(cursor);
        return value;
    }

    private static void a(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

}
