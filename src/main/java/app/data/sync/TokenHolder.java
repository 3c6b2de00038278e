/*
 * Keeps one token in memory and in preferences, stored encrypted with the device identifier passed
 * to the cipher. getToken loads and decrypts the stored value only when the in-memory copy is
 * empty. setToken replaces the copy and writes it back at once. Both run under one lock, so reads
 * and writes never overlap.
 */
package app.data.sync;

import android.text.TextUtils;

import sdk.security.core.internal.util.crypto.CipherFactory;
import app.identity.store.DeviceIdStore;
import app.prefs.PrefsHelper;
import app.store.AppFacade;

import com.gardalix.StringResolver;

public class TokenHolder {
    private String token;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static TokenHolder instance = new TokenHolder();
    private final Object lock = new Object();

    private void persistToken() {
        String adv = DeviceIdStore.getInstance().getIdentifier();
        String encryptedToken = CipherFactory.getInstance().buildParams(CipherFactory.CipherMode.DEFAULT)
                .encrypt(adv, token);
        PrefsHelper.putString(AppFacade.getContext(), StringResolver.resolve("") , StringResolver.resolve(""), encryptedToken);
    }

    public static TokenHolder getInstance() {
        return instance;
    }

    private String loadToken() {
        String adv = DeviceIdStore.getInstance().getIdentifier();
        String encryptedToken = PrefsHelper.getString(AppFacade.getContext(),
                StringResolver.resolve("") , StringResolver.resolve(""), "");
        return CipherFactory.getInstance()
                .buildParams(CipherFactory.CipherMode.DEFAULT).decrypt(adv, encryptedToken);
    }

    public String getToken() {
        synchronized (lock) {
            // If the stored value decrypts to an empty token, the load is repeated on every call.
            if(TextUtils.isEmpty(token)) {
                token = loadToken();
            }
            return token;
        }
    }

    public void setToken(String jwt_token) {
        synchronized (lock) {
            token = jwt_token;
            // Persisting inside the lock keeps the memory and stored copies in the same order as
            // the calls.
            persistToken();
        }
    }
}
