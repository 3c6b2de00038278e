package com.netease.nimlib.db.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * An SDK database: opens its engine with the tables' versions and forwards the statements to it.
 * The entropy is the key an encrypting engine would use.
 */
public class EncryptedSQLiteOpenHelper {

    private final DatabaseCallback engine;

    public EncryptedSQLiteOpenHelper(DatabaseCallback engine) {
        this.engine = engine;
    }

    protected boolean open(Context context, String name, String entropy, MigrationSet[] migrations, int version) {
        return engine.open(context, name, entropy, migrations, version);
    }

    public boolean isOpen() {
        return engine.isOpen();
    }

    public void release() {
        engine.close();
    }

    public Cursor rawQuery(String sql) {
        return engine.query(sql);
    }

    public Cursor query(String sql) {
        return engine.query(sql);
    }

    public void execSQL(String sql) {
        engine.exec(sql);
    }

    public void exec(String sql) {
        engine.exec(sql);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return engine.replace(table, nullColumnHack, values);
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return engine.insert(table, nullColumnHack, values);
    }

    public void beginTransaction() {
        engine.beginTransaction();
    }

    public void setTransactionSuccessful() {
        engine.setTransactionSuccessful();
    }

    public void endTransaction() {
        engine.endTransaction();
    }
}
