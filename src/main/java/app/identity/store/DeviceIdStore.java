/*
 * Keeps one lazily created device identifier, held in memory and stored in shared preferences only
 * in encrypted form. The first getIdentifier call decrypts the stored value with a seed from
 * FileIdStore.generateKey. If nothing is stored or decryption comes back empty, a new identifier
 * is generated, encrypted and saved with a save timestamp. reloadIdentifier swaps in a new value.
 */
package app.identity.store;

import static sdk.security.core.internal.util.crypto.CipherFactory.KeyType.IDENTIFIER;

import android.text.TextUtils;

import sdk.security.core.internal.util.crypto.CipherFactory;
import app.log.ErrorLogger;
import app.prefs.PrefsHelper;
import app.store.AppFacade;
import com.gardalix.StringResolver;

public class DeviceIdStore {
    private static DeviceIdStore instance;
    private String identifier;
 private String cachedSeed;

    /**
     * Synchronized and rechecking null, so threads racing through getInstance still end up sharing
     * a single instance.
     */
    private static synchronized void createInstance() {
        if(instance == null) {
            instance = new DeviceIdStore();
        }
    }

/**
 * The seed is computed once per instance and reused for every encrypt and decrypt, since
 * generateKey reads or rewrites files and preferences.
 */
private String getStoredSeed() {
        if(TextUtils.isEmpty(cachedSeed)) {
            cachedSeed = new FileIdStore().generateKey();
        }
        return cachedSeed;
    }

    private String resolveIdentifier() {
        String stored = PrefsHelper.getString(AppFacade.getContext(), StringResolver.resolve(""), StringResolver.resolve(""), "");
        CipherFactory factory = CipherFactory.getInstance();
        String result;
        if(TextUtils.isEmpty(stored)) {
            result = factory.generate(IDENTIFIER);
            saveIdentifier(result);
        } else {
            result = factory.cipher(IDENTIFIER).decrypt(getStoredSeed(), stored);
            // Stored value could not be decrypted: start over with a fresh identifier
            if(TextUtils.isEmpty(result)) {
                result = factory.generate(IDENTIFIER);
                saveIdentifier(result);
            }
        }
        return result;
    }

    /**
     * Returns false and writes nothing when encryption yields an empty string, so the previously
     * stored value and timestamp stay as they were.
     */
    private boolean saveIdentifier(String value) {
        ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
        CipherFactory factory = CipherFactory.getInstance();
        String encrypted = factory.cipher(IDENTIFIER).encrypt(getStoredSeed(), value);
        if(TextUtils.isEmpty(encrypted)) {
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        PrefsHelper.putString(AppFacade.getContext(), StringResolver.resolve(""), StringResolver.resolve(""), encrypted);
        PrefsHelper.putLong(AppFacade.getContext(), StringResolver.resolve(""), StringResolver.resolve(""), System.currentTimeMillis());
        return true;
    }

    public static DeviceIdStore getInstance() {
        if(instance == null) {
            createInstance();
        }
        return instance;
    }


    /**
     * Only a call that finds the cached identifier empty reads preferences; later calls return the
     * field directly.
     */
    public String getIdentifier() {
        if(TextUtils.isEmpty(identifier)) {
            identifier = resolveIdentifier();
        }
        return identifier;
    }

    public void reloadIdentifier() {
        CipherFactory factory = CipherFactory.getInstance();
        String replacement = factory.generate(IDENTIFIER);
        // The in-memory identifier changes only after a successful save, so memory and preferences
        // keep holding the same value.
        if(saveIdentifier(replacement)) {
            identifier = replacement;
        }
    }
}
