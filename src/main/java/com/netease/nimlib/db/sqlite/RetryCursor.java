/*
 * Cursor wrapper that retries reads and moves on the wrapped cursor when a SQLite error is judged
 * retryable. Each overridden method tries up to three times and at once rethrows any exception
 * that shouldRetry rejects. After three retryable failures it returns a fallback value: null for
 * objects, 0 for numbers, -1 for column indexes and false for moves. Methods that are not
 * overridden, such as close, go straight to CursorWrapper. SqlExecutor.queryWithRetry hands out
 * its query results through wrap.
 */
package com.netease.nimlib.db.sqlite;

import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.log.core.impl.Logger2;

public class RetryCursor extends CursorWrapper {

    /**
     * The same cursor passed to CursorWrapper, kept here so the retry loops can call it directly.
     */
    private Cursor cursor;

    private RetryCursor(Cursor cursor) {
        super(cursor);
        this.cursor = cursor;
    }

    /**
     * Null in, null out, so callers can wrap a failed query result without a check.
     */
    public static RetryCursor wrap(Cursor cursor) {
        if (cursor == null) {
            return null;
        } else {
            return new RetryCursor(cursor);
        }
    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        for (int i = 0; i < 3; i++) {
            try {
                this.cursor.copyStringToBuffer(columnIndex, buffer);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                // After three retryable failures the caller gets null, so a null here can mean
                // either a NULL column or exhausted retries.
                return this.cursor.getBlob(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public int getColumnCount() {
        for (int i = 0; i < 3; i++) {
            try {
                // Zero after exhausted retries reads the same as a result with no columns.
                return this.cursor.getColumnCount();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public int getColumnIndex(String columnName) {
        for (int i = 0; i < 3; i++) {
            try {
                // -1 after exhausted retries is the same value the wrapped cursor uses for a
                // missing column.
                return this.cursor.getColumnIndex(columnName);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return -1;
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
        for (int i = 0; i < 3; i++) {
            try {
                // Unlike the wrapped method, this returns -1 rather than throwing once three
                // retryable errors are used up. A missing column still throws
                // IllegalArgumentException, which shouldRetry rejects because it is not a
                // SQLiteException.
                return this.cursor.getColumnIndexOrThrow(columnName);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return -1;
    }

    @Override
    public String getColumnName(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getColumnName(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public String[] getColumnNames() {
        for (int i = 0; i < 3; i++) {
            try {
                // Null fallback, so callers iterating the array must check for it.
                return this.cursor.getColumnNames();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        for (int i = 0; i < 3; i++) {
            try {
                // Zero after exhausted retries cannot be told apart from an empty result, so a
                // loop over rows would just see no rows.
                return this.cursor.getCount();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public double getDouble(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                // Numeric getters fall back to 0, the same value the wrapped cursor gives for a
                // NULL column, so callers cannot tell the two cases apart.
                return this.cursor.getDouble(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public float getFloat(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getFloat(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public int getInt(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getInt(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public long getLong(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getLong(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public int getPosition() {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getPosition();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public short getShort(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getShort(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return 0;
    }

    @Override
    public String getString(int columnIndex) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.getString(columnIndex);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return null;
    }

    @Override
    public boolean move(int offset) {
        for (int i = 0; i < 3; i++) {
            try {
                // A false fallback makes a failed move look like running off the end of the rows,
                // so row loops stop rather than throw.
                return this.cursor.move(offset);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToFirst() {
        for (int i = 0; i < 3; i++) {
            try {
                // False is also what an empty result returns, so a failed first move reads as no
                // rows.
                return this.cursor.moveToFirst();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToLast() {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.moveToLast();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToNext() {
        for (int i = 0; i < 3; i++) {
            try {
                // A typical while (moveToNext()) loop therefore ends early instead of failing when
                // every retry hits a retryable error.
                return this.cursor.moveToNext();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToPosition(int position) {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.moveToPosition(position);
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveToPrevious() {
        for (int i = 0; i < 3; i++) {
            try {
                return this.cursor.moveToPrevious();
            } catch (RuntimeException e) {
                if (!shouldRetry(e)) {
                    throw e;
                }
            }
        }
        return false;
    }

    // Only SQLite errors whose message contains the retryable marker are retried
    private static final boolean shouldRetry(Exception e) {
        // The stack trace of every caught exception is printed, retryable or not, before the
        // decision is made.
        e.printStackTrace();
        boolean retry = false;
        // A null or empty message counts as not retryable. This is the same test as
        // SqlExecutor.isRetryableError, written out again here because that method accepts only
        // SQLiteException.
        if (e instanceof SQLiteException) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.contains(StringResolver.resolve(""))) {
                retry = true;
            }
            // Logged as a warning only when a retry will follow; the caller's loop decides how
            // many retries there are.
            if (retry) {
                Logger2.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        return retry;
    }
}
