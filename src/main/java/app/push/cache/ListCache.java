/*
 * Keeps a list of entries in memory, loaded from a string stored through PushChannelManager under
 * a key the subclass chooses. Loading runs once in the constructor and again whenever load is
 * called: the stored text is length-checked, decrypted by the subclass, parsed into entries and
 * appended to items. clear empties both the list and the stored value. A static lock, separate
 * from the one in EncryptedSetCache, guards load, clear and subclass reads.
 */
package app.push.cache;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.util.ArrayList;
import java.util.List;

import app.channel.DebugLog;
import app.channel.Logger2;
import app.channel.PushChannelManager;

public abstract class ListCache<T> {
    public static final byte[] emptyIv = new byte[0];
    public static final byte[] emptyKey = new byte[0];
    protected static final Object lock = new Object();
    public static final Object LOCK = lock;
    protected Context context;
    protected List<T> items = new ArrayList();

    abstract String decrypt(String str) throws Exception;

    protected abstract String getStorageKey();

    protected abstract List<T> parseEntries(String str);

    /**
     * load runs before subclass constructors finish, so decrypt, getStorageKey and parseEntries
     * must work without subclass fields.
     */
    protected ListCache(Context context) {
        this.context = context.getApplicationContext();
        load();
    }

    public final void load() {
        synchronized (lock) {
            DebugLog.warnOnMainThread(getStorageKey());
            this.items.clear();
            String value = PushChannelManager.getInstance(this.context).getValue(getStorageKey(), null);
            if (TextUtils.isEmpty(value)) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + getStorageKey() + StringResolver.resolve(""));
            } else if (value.length() > 10000) {
                Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + getStorageKey() + StringResolver.resolve(""));
                clear();
            } else {
                try {
                    Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + getStorageKey() + StringResolver.resolve("") + value);
                    List parseEntries = parseEntries(decrypt(value));
                    // A null parse result leaves the list empty but keeps the stored value.
                    if (parseEntries != null) {
                        this.items.addAll(parseEntries);
                    }
                } catch (Exception e) {
                    // Failures clear storage, so a corrupt value is dropped rather than parsed
                    // again on each load.
                    clear();
                    Logger2.logDebug(StringResolver.resolve(""), Logger2.stackTraceOf(e));
                }
            }
        }
    }

    public final void clear() {
        synchronized (lock) {
            this.items.clear();
            // Writes an empty string instead of removing the key; the next load then takes the
            // empty branch and leaves items empty.
            PushChannelManager.getInstance(this.context).putValue(getStorageKey(), "");
            Logger2.logDebug(StringResolver.resolve(""), StringResolver.resolve("") + getStorageKey() + StringResolver.resolve(""));
        }
    }
}
