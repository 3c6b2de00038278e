/*
 * Opens the cache database at construction: the caller's name is wrapped by a resolved format
 * pattern, then the inherited open call gets the key entropy, the table rules and schema version
 * 20.
 */
package com.netease.nimlib.db;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nimlib.db.base.DatabaseCallback;
import com.netease.nimlib.db.base.EncryptedSQLiteOpenHelper;

public class CacheDbHelper extends EncryptedSQLiteOpenHelper {

    public CacheDbHelper(Context context, String name, String entropy, DatabaseCallback callback) {
        super(callback);
        open(context, buildName(name), entropy, RuleTableFactory.createAllTables(), 20);
    }

    private static String buildName(String name) {
        return String.format(StringResolver.resolve(""), name, StringResolver.resolve(""));
    }
}
