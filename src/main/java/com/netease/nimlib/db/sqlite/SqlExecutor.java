/*
 * Runs queries, statements, inserts and replaces on a SQLiteDatabase, with up to three attempts
 * each. A SQLiteException is logged and retried only when isRetryableError accepts its message.
 * For any other exception the stack trace is printed and the loop stops at once, so no Exception
 * escapes these methods. Queries come back wrapped in RetryCursor so later reads also retry, and
 * inserts and replaces return -1 when every attempt fails.
 */
package com.netease.nimlib.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

public class SqlExecutor {

    public static final Cursor queryWithRetry(SQLiteDatabase db, String sql) {
        // Stays null if every attempt fails, and RetryCursor.wrap turns that into a null return,
        // so callers must check for null.
        Cursor cursor = null;
        for (int i = 0; i < 3; i++) {
            boolean shouldRetry = false;
            try {
                cursor = db.rawQuery(sql, null);
                shouldRetry = false;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + e);
                shouldRetry = isRetryableError(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldRetry) {
                Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            // Leaves once a cursor is obtained or the error is not retryable; for example, a
            // retryable failure followed by a success returns the second attempt's cursor.
            if (cursor != null || !shouldRetry) {
                break;
            }
        }
        return RetryCursor.wrap(cursor);
    }

    public static final void execWithRetry(SQLiteDatabase db, String sql) {
        // The outcome is not returned, so a failed statement shows up only in the log.
        boolean shouldRetry = false;
        boolean success = false;
        for (int i = 0; i < 3; i++) {
            shouldRetry = false;
            success = false;
            try {
                db.execSQL(sql);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + e);
                shouldRetry = isRetryableError(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldRetry) {
                Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            if (success || !shouldRetry) {
                break;
            }
        }
    }

    public static long replaceWithRetry(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        // -1 is both the start value and what SQLiteDatabase.replace returns on its own failure,
        // so callers see -1 in either case.
        long rowId = -1L;
        for (int i = 0; i < 3; i++) {
            boolean shouldRetry = false;
            boolean success = false;
            try {
                rowId = db.replace(table, nullColumnHack, values);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + e);
                shouldRetry = isRetryableError(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldRetry) {
                Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            if (success || !shouldRetry) {
                break;
            }
        }
        return rowId;
    }

    public static long insertWithRetry(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
        long rowId = -1L;
        for (int i = 0; i < 3; i++) {
            boolean shouldRetry = false;
            boolean success = false;
            try {
                // SQLiteDatabase.insert can itself return -1 without throwing, which counts as
                // success here and is not retried.
                rowId = db.insert(table, nullColumnHack, values);
                success = true;
            } catch (SQLiteException e) {
                e.printStackTrace();
                Logger2.info(StringResolver.resolve(""), StringResolver.resolve("") + e);
                shouldRetry = isRetryableError(e);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (shouldRetry) {
                Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            if (success || !shouldRetry) {
                break;
            }
        }
        return rowId;
    }

    /**
     * Same message test as RetryCursor.shouldRetry; the searched substring comes from
     * StringResolver, and a null or empty message never matches.
     */
    public static final boolean isRetryableError(SQLiteException e) {
        String message = e.getMessage();
        return !TextUtils.isEmpty(message) && message.contains(StringResolver.resolve(""));
    }
}
