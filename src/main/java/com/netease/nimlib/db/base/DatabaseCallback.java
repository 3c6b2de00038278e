package com.netease.nimlib.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** The database engine under an SDK database (plain SQLite here, see SqliteStore). */
public abstract class DatabaseCallback {

    public abstract boolean open(Context context, String name, String extra, MigrationSet[] migrationSets, int version);

    public abstract boolean isOpen();

    public abstract void close();

    public abstract Cursor query(String sql);

    public abstract void exec(String sql);

    public abstract long replace(String table, String nullColumnHack, ContentValues values);

    public abstract long insert(String table, String nullColumnHack, ContentValues values);

    public abstract void beginTransaction();

    public abstract void setTransactionSuccessful();

    public abstract void endTransaction();
}
