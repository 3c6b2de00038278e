/*
 * Opens or creates an SQLite file under the app's data directory and brings its schema to the
 * requested version inside one transaction. A MigrationRunner built from the given migration sets
 * does the work: it creates tables on a fresh file and migrates an older file. After open, all
 * reads, writes and transaction calls go to the single shared database field, with query, insert,
 * replace and exec passed through SqlExecutor retry helpers. Once the field is null, because open
 * failed or close ran, every operation does nothing and returns null or -1.
 */
package com.netease.nimlib.db.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.base.DatabaseCallback;
import com.netease.nimlib.db.base.MigrationSet;
import com.netease.nimlib.log.NimLog;

import java.io.File;

public class SqliteStore extends DatabaseCallback {
    /**
     * Null before open, after close, or when opening threw; every public method checks it first.
     */
    protected SQLiteDatabase database;
    private Context context;
    private String dbName;
    private MigrationRunner schema;

    /**
     * Target schema version from the last open call, read by createTables.
     */
    protected int version;

    private String getDbPath(String name) {
        String path = this.context.getApplicationInfo().dataDir + StringResolver.resolve("") + name;
        File file = new File(path);
        // Creates missing parent directories so openOrCreateDatabase can create the file; the
        // result of mkdirs is not checked.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        Log.i(StringResolver.resolve(""), StringResolver.resolve("") + path);
        return path;
    }

    private void createTables() {
        // Used only when the stored version is 0, so the runner receives the full target version
        // rather than a range.
        this.schema.applyVersion(this.database, this.version);
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public boolean open(Context context, String name, String extra, MigrationSet[] migrationSets, int version) {
        this.context = context;
        this.dbName = name;
        this.version = version;
        this.schema = new MigrationRunner(migrationSets);
        NimLog.logTiming(StringResolver.resolve("") + name.substring(name.lastIndexOf(StringResolver.resolve("")) + 1));
        openDatabase(name, version);
        return this.database != null;
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public Cursor query(String sql) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            return SqlExecutor.queryWithRetry(sQLiteDatabase, sql);
        }
        // Null signals "not open", so callers must check the cursor before iterating.
        return null;
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public void setTransactionSuccessful() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.setTransactionSuccessful();
        }
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public void close() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.close();
            // Clearing the field turns later calls into no-ops and makes isOpen false; a second
            // close skips the log.
            this.database = null;
            NimLog.logTiming(StringResolver.resolve("") + this.dbName);
        }
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public long replace(String table, String nullColumnHack, ContentValues contentValues) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            return SqlExecutor.replaceWithRetry(sQLiteDatabase, table, nullColumnHack, contentValues);
        }
        // -1 matches what SQLiteDatabase insert and replace return on failure, so callers handle a
        // closed store and a failed write the same way.
        return -1L;
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public void beginTransaction() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.beginTransaction();
        }
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public void endTransaction() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            sQLiteDatabase.endTransaction();
        }
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public boolean isOpen() {
        return this.database != null;
    }

    private void openDatabase(String name, int targetVersion) {
        try {
            // A failure here is logged and leaves database null, so the version check below is
            // skipped and open returns false.
            this.database = SQLiteDatabase.openOrCreateDatabase(getDbPath(name), null);
        } catch (SQLiteException e) {
            NimLog.logExceptionWithCause(StringResolver.resolve("") + e.getLocalizedMessage(), e);
        }
        if (this.database == null) {
            return;
        }
        int version = this.database.getVersion();
        // For example, a stored 0 with target 3 creates tables, a stored 2 with target 3 migrates
        // 2 to 3, and a stored 4 with target 3 runs neither branch yet still writes 3.
        if (version != targetVersion) {
            this.database.beginTransaction();
            try {
                if (version == 0) {
                    NimLog.logTiming(StringResolver.resolve("") + name);
                    createTables();
                } else if (version < targetVersion) {
                    NimLog.logTiming(StringResolver.resolve("") + name
                            + StringResolver.resolve("") + version
                            + StringResolver.resolve("") + targetVersion);
                    upgradeSchema(version, targetVersion);
                }
                // The version is written inside the same transaction, so a failed create or
                // migrate also rolls back the version and the next open tries again.
                this.database.setVersion(targetVersion);
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                NimLog.logExceptionWithCause(StringResolver.resolve("") + name
                        + StringResolver.resolve("") + e.getMessage(), e);
            } finally {
                this.database.endTransaction();
            }
        }
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public void exec(String sql) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            SqlExecutor.execWithRetry(sQLiteDatabase, sql);
        }
    }

    @Override // com.netease.nimlib.db.base.DatabaseCallback
    public long insert(String table, String nullColumnHack, ContentValues contentValues) {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null) {
            return SqlExecutor.insertWithRetry(sQLiteDatabase, table, nullColumnHack, contentValues);
        }
        return -1L;
    }

    private void upgradeSchema(int fromVersion, int toVersion) {
        // Runs only when the stored version is nonzero and below the target, inside the
        // transaction begun by openDatabase.
        this.schema.migrate(this.database, fromVersion, toVersion);
    }
}
