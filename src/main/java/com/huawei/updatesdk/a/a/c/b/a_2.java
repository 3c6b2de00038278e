/*
 * Reads one record from a content provider into the holder a and exposes a containment check on
 * it. a(context) chooses the query path from b.b(). After a successful detection, d() tries two
 * alternative URIs in an order set by the level from b.a().a() and falls back to the default URI.
 * Otherwise only the default URI is queried. b(context) treats a missing record as acceptable and
 * otherwise tests the lower-cased second column for a resolved substring.
 */
package com.huawei.updatesdk.a.a.c.b;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.gardalix.StringResolver;
import com.huawei.updatesdk.a.a.c.b.a.b;

import java.util.Locale;

public class a_2 {

    /**
     * All three URIs are parsed once, by the static block at the end of the class.
     */
    private static final Uri a_4;
    private static final Uri b_3;
    private static final Uri c;

    public static class a {
        private String a;
        private String b;
        private String c;

        public String a() {
            return a;
        }

        public void a(String value) {
            a = value;
        }

        public String b() {
            return b;
        }

        public void b(String value) {
            b = value;
        }

        public void c(String value) {
            c = value;
        }
    }

    public static a a(Context context) throws SecurityException {
        Cursor cursor = null;
        a info = new a();
        try {
            // This call also fixes the cached detection state for later calls.
            if (b.b()) {
                cursor = d(context);
            } else {
                cursor = c(context);
            }
            if (cursor == null) {
                return null;
            }
            // Each row overwrites the previous values, so only the last row is kept; zero rows
            // leave a null and make the method return null.
            while (cursor.moveToNext()) {
                info.a(cursor.getString(cursor.getColumnIndex(StringResolver.resolve(""))));
                info.c(cursor.getString(cursor.getColumnIndex(StringResolver.resolve(""))));
                // A null column value makes toLowerCase throw; the generic catch logs it and keeps
                // the first column already set from that row.
                info.b(cursor.getString(cursor.getColumnIndex(StringResolver.resolve(""))).toLowerCase(Locale.getDefault()));
            }
        } catch (SecurityException securityException) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringResolver.resolve(""), StringResolver.resolve(""),
                    securityException);
            // Rethrown after logging so that callers such as b(context) can react, while other
            // exceptions are swallowed.
            throw securityException;
        } catch (Exception e) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A record counts as found only when its first column was set non-null.
        return info.a() == null ? null : info;
    }

    public static boolean b(Context context) {
        try {
            a info = a(context);
            // No record gives true; a record whose second value is null gives false.
            boolean ok = info == null
                    || (info.b() != null
                            && info.b().contains(StringResolver.resolve("")));
            return ok;
        } catch (SecurityException se) {
            com.huawei.updatesdk.a.a.b.a.a.a.a(StringResolver.resolve(""), StringResolver.resolve(""), se);
            // A permission failure gives false, unlike an absent record.
            return false;
        }
    }

    private static Cursor c(Context context) {
        return context.getContentResolver().query(a_4, null, null, null, null);
    }

    // Queries the two alternative URIs in the order given by the detected level,
    // and falls back to the default URI when neither returns a cursor.
    private static Cursor d(Context context) {
        Cursor cursor;
        // Level 0 queries b_3 first; any other value, including -1 from a failed probe, queries c
        // first.
        if (b.a().a() == 0) {
            cursor = f(context);
            if (cursor == null) {
                cursor = e(context);
            }
        } else {
            cursor = e(context);
            if (cursor == null) {
                cursor = f(context);
            }
        }
        // The default URI is the last resort and may itself return null, which a(context) turns
        // into a null result.
        if (cursor == null) {
            cursor = c(context);
        }
        return cursor;
    }

    private static Cursor e(Context context) {
        return context.getContentResolver().query(c, null, null, null, null);
    }

    private static Cursor f(Context context) {
        return context.getContentResolver().query(b_3, null, null, null, null);
    }

    static {
        a_4 = Uri.parse(StringResolver.resolve(""));
        b_3 = Uri.parse(StringResolver.resolve(""));
        c = Uri.parse(StringResolver.resolve(""));
    }
}
