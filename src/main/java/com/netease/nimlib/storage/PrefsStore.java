/*
 * Stores strings and SyncRecord configs in a SharedPreferences file chosen by the current account.
 * Each key is built either by putting a resolved prefix before a name or by joining a name and a
 * Long with a resolved separator. Reads return null when a key is absent. Every write goes through
 * apply(), so the new value is visible in memory at once and reaches disk later.
 */
package com.netease.nimlib.storage;

import android.content.SharedPreferences;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.transfer.model.SyncRecord;

public class PrefsStore {

    public String getKeyedString(String str, Long l) {
        // The Long is concatenated as text, so a null l puts the literal "null" in the key;
        // putKeyedString builds keys the same way, so the two must be used as a pair.
        return getPrefs().getString(str + StringResolver.resolve("") + l, null);
    }

    public void removeKey(String str) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(StringResolver.resolve("") + str);
        edit.apply();
    }

    public SyncRecord getConfig(String str) {
        String string = getPrefs().getString(StringResolver.resolve("") + str, null);
        if (string != null) {
            // SyncRecord.parseOne turns the JSON text written by putConfig back into a record.
            return SyncRecord.parseOne(string);
        }
        return null;
    }

    public void removeEntry(String str) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.remove(StringResolver.resolve("") + str);
        edit.apply();
    }

    public void putKeyedString(String str, Long l, String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(str + StringResolver.resolve("") + l, value);
        edit.apply();
    }

    public String getString2(String str) {
        return getPrefs().getString(StringResolver.resolve("") + str, null);
    }

    public void putString(String str, String value) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(StringResolver.resolve("") + str, value);
        edit.apply();
    }

    public void putConfig(String str, SyncRecord syncRecord) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putString(StringResolver.resolve("") + str, SyncRecord.toJsonString(syncRecord));
        edit.apply();
    }

    // One preferences file per account.
    private SharedPreferences getPrefs() {
        // The account is read on every call, so once the account changes, later calls use a
        // different file; mode 0 is MODE_PRIVATE.
        return NimContext.getContext().getSharedPreferences(StringResolver.resolve("") + NimContext.getAccount(), 0);
    }
}
