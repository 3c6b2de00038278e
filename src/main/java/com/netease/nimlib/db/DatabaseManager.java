/*
 * Process-wide holder of two database helpers, an encrypted one and a cache one, built under a
 * path made from the storage prefix and a name. openDatabase builds only the encrypted helper
 * while openAll builds both. Each reuses a helper that is still open, and reports success by
 * checking open state afterwards rather than by exceptions, which are only logged. The getters
 * throw IllegalStateException while the matching helper has not been built, and closeAll releases
 * and clears both so the next open rebuilds them.
 */
package com.netease.nimlib.db;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.db.base.DatabaseCallback;
import com.netease.nimlib.db.sqlite.SqliteStore;
import com.netease.nimlib.log.core.impl.Logger2;

public class DatabaseManager {

    /**
     * Callback type instantiated by reflection, once per helper built, and replaceable because it
     * is public and static. It needs an accessible no-argument constructor, or newInstance throws
     * and the open is logged and reported as failed.
     */
    public static Class<? extends DatabaseCallback> helperClass = SqliteStore.class;
    private static DatabaseManager instance = new DatabaseManager();

    private EncryptedDbHelper encryptedDb;
    private CacheDbHelper cacheDb;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public synchronized boolean openDatabase(Context context, String name) {
        String dbPath = NimContext.getStoragePrefix() + StringResolver.resolve("") + name;
        String entropy = NimContext.getOptions().databaseEncryptKey;
        try {
            // Skips rebuilding when a helper exists and is open, so repeated calls do little; a
            // closed helper is replaced.
            if (encryptedDb == null || !encryptedDb.isOpen()) {
                encryptedDb = new EncryptedDbHelper(context, dbPath, entropy, helperClass.newInstance());
            }
        } catch (Exception e) {
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return isOpen();
    }

    public boolean isOpen() {
        return encryptedDb != null && encryptedDb.isOpen();
    }

    public void closeAll() {
        if (encryptedDb != null) {
            encryptedDb.release();
            encryptedDb = null;
        }
        if (cacheDb != null) {
            cacheDb.release();
            cacheDb = null;
        }
    }

    public EncryptedDbHelper getEncryptedDb() {
        if (encryptedDb == null) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
        return encryptedDb;
    }

    public CacheDbHelper getCacheDb() {
        if (cacheDb == null) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
        return cacheDb;
    }

    public synchronized boolean openAll(Context context, String name) {
        String dbPath = NimContext.getStoragePrefix() + StringResolver.resolve("") + name;
        String entropy = NimContext.getOptions().databaseEncryptKey;
        try {
            if (encryptedDb == null || !encryptedDb.isOpen()) {
                encryptedDb = new EncryptedDbHelper(context, dbPath, entropy, helperClass.newInstance());
            }
            // Built after the encrypted helper, so if this throws, the encrypted one stays open
            // and isAllOpen returns false.
            if (cacheDb == null || !cacheDb.isOpen()) {
                cacheDb = new CacheDbHelper(context, dbPath, entropy, helperClass.newInstance());
            }
        } catch (Exception e) {
            Logger2.debug(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
        return isAllOpen();
    }

    public boolean isAllOpen() {
        return encryptedDb != null && encryptedDb.isOpen()
                && cacheDb != null && cacheDb.isOpen();
    }
}
