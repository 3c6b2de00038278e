/*
 * Keeps a set of items in memory and persists it as a Base64 string encrypted with Cipher in a
 * PushBaseHelper store, under a key the subclass chooses. Subclasses also supply the string form
 * of the set. Construction initializes the store and loads at once: load decrypts, deserializes
 * and fills items, while saveSet serializes, encrypts and writes. Oversized or undecodable data
 * clears both the stored value and the in-memory set. All instances of all subclasses share one
 * static lock.
 */
package app.push.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.gardalix.StringResolver;

import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.channel.CipherUtil;
import app.channel.DebugLog;
import app.channel.Logger2;
import app.channel.PushBaseHelper;

public abstract class EncryptedSetCache<T> {
    protected static final String TAG = StringResolver.resolve("");
    public static final byte[] emptyIv = new byte[0];
    public static final byte[] emptyKey = new byte[0];
    /**
     * One static monitor for every subclass and instance; LOCK is the same object made public, so
     * code outside the package can synchronize on the monitor that load and clearStorage use.
     */
    protected static final Object lock = new Object();
    public static final Object LOCK = lock;
    /**
     * Upper bound, in characters, of the stored Base64 string, checked both when saving and when
     * loading.
     */
    private static int maxLength = 10000;
    protected Context context;
    protected Set<T> items = new HashSet();
    private PushBaseHelper store;

    protected abstract Set<T> deserialize(String str);

    protected abstract String getStorageKey();

    protected abstract String serialize(Set<T> set);

    /**
     * load runs inside this constructor, so subclass overrides of getStorageKey and deserialize
     * execute before the subclass's own fields are initialized and must not rely on them; the
     * store is initialized first because load reads from it.
     */
    public EncryptedSetCache(Context context) {
        this.context = context.getApplicationContext();
        this.store = PushBaseHelper.getInstance();
        this.store.init(this.context);
        load();
    }

    // Encrypts and stores the set; an oversized result clears the stored copy instead.
    public String saveSet(Set<T> set) {
        String serialize = serialize(set);
        try {
            String iv = CipherUtil.bytesToString(emptyIv);
            String key = CipherUtil.bytesToString(emptyKey);
            byte[] bytes = serialize.getBytes(StringResolver.resolve(""));
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StringResolver.resolve("")), StringResolver.resolve(""));
            Cipher cipher = Cipher.getInstance(StringResolver.resolve(""));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes(StringResolver.resolve(""))));
            // Flag 2 is Base64.NO_WRAP, so the output has no line breaks; load decodes with the
            // same flag.
            String str = Base64.encodeToString(cipher.doFinal(bytes), 2);
            // An empty result is saved as is, and a non-empty one only if it fits maxLength: 9,000
            // characters are saved, 10,001 are rejected.
            if (TextUtils.isEmpty(str) || str.length() <= maxLength) {
                Logger2.logDebug(TAG, StringResolver.resolve("") + str);
                this.store.save(getStorageKey(), str);
                // Returns the plain serialized text, not the ciphertext; items is not updated
                // here, so on success the in-memory set stays unchanged.
                return serialize;
            }
            Logger2.logDebug(TAG, StringResolver.resolve(""));
            clearStorage();
            // null tells the caller nothing was stored; clearStorage has also emptied items.
            return null;
        } catch (Exception e) {
            Logger2.logDebug(TAG, Logger2.stackTraceOf(e));
            clearStorage();
            return null;
        }
    }

    protected void load() {
        synchronized (lock) {
            DebugLog.warnOnMainThread(getStorageKey());
            // Clearing first means every early return leaves an empty set rather than stale
            // entries.
            this.items.clear();
            String str = this.store.get(getStorageKey());
            if (TextUtils.isEmpty(str)) {
                Logger2.logDebug(TAG, StringResolver.resolve(""));
                return;
            } else if (str.length() > maxLength) {
                Logger2.logDebug(TAG, StringResolver.resolve(""));
                clearStorage();
                return;
            } else {
                try {
                    str = new String(CipherUtil.decryptAes(CipherUtil.bytesToString(emptyIv), CipherUtil.bytesToString(emptyKey), Base64.decode(str, 2)), StringResolver.resolve(""));
                    Logger2.logDebug(TAG, StringResolver.resolve("") + str);
                    Set<T> deserialize = deserialize(str);
                    // A null from deserialize leaves items empty but keeps the stored value.
                    if (deserialize != null) {
                        this.items.addAll(deserialize);
                    }
                } catch (Exception e) {
                    // Any decode, decrypt or parse failure deletes the stored value, so later
                    // loads take the empty branch.
                    clearStorage();
                    Logger2.logDebug(TAG, Logger2.stackTraceOf(e));
                }
                return;
            }
        }
    }

    /**
     * Removes the key from the store, unlike ListCache.clear, which writes an empty string.
     */
    protected void clearStorage() {
        synchronized (lock) {
            this.items.clear();
            this.store.remove(getStorageKey());
        }
    }
}
