/*
 * Wraps one named SharedPreferences file. On API 24 and later, it moves that file into device
 * protected storage the first time it is opened, recording the move under the store name in a
 * separate marker preferences file. Write helpers commit synchronously and do nothing when prefs
 * or the editor is null.
 */
package com.huawei.hms.support.api.push.crypto.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.gardalix.StringResolver;

/**
 * Shared preferences store, moved to device protected storage where available.
 *
 */
public class PushPreferences {
    protected SharedPreferences prefs;

    /**
     * Chooses the context that backs prefs: the device protected one when the marker shows an
     * earlier move or this call's move succeeds, otherwise the given context. A null context
     * throws before any storage is touched.
     */
    public PushPreferences(final Context context, String storeName) {
        if (context == null) {
            throw new NullPointerException(StringResolver.resolve(""));
        }

        Context ctx = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context directBootCtx = context.createDeviceProtectedStorageContext();
            SharedPreferences directBootPrefs = directBootCtx
                .getSharedPreferences(StringResolver.resolve(""), Context.MODE_PRIVATE);

            // If the move fails the marker stays false, so this instance uses the given context
            // and the move is retried on the next construction.
            if (!directBootPrefs.getBoolean(storeName, false)) {
                // Only switch to device protected storage once the move succeeded.
                if (directBootCtx.moveSharedPreferencesFrom(context, storeName)) {
                    SharedPreferences.Editor editor = directBootPrefs.edit();
                    editor.putBoolean(storeName, true);
                    // commit writes the marker synchronously, so an instance created right
                    // afterwards sees the move as done.
                    editor.commit();
                    ctx = directBootCtx;
                }
            } else {
                ctx = directBootCtx;
            }
        }
        this.prefs = ctx.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Missing keys and a null prefs both read as "".
        return this.prefs != null ? this.prefs.getString(key, "" ) : "";
    }

    public boolean contains(String key) {
        return this.prefs != null && this.prefs.contains(key);
    }

    public boolean remove(String key) {
        // An absent key returns false instead of committing an empty edit.
        if (this.prefs == null || !this.prefs.contains(key)) {
            return false;
        }

        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor == null) {
            return false;
        }
        return editor.remove(key).commit();
    }
    public boolean putString(String key, String value) {
        if (this.prefs == null) {
            return false;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor == null) {
            return false;
        }
        return editor.putString(key, value).commit();
    }
    /**
     * value is unboxed, so a null Long throws NullPointerException. The commit result is
     * discarded.
     */
    public void putLong(String key, Long value) {
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor == null) {
            return;
        }
        editor.putLong(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        if (this.prefs == null) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor == null) {
            return;
        }
        editor.putBoolean(key, value).commit();
    }

}
