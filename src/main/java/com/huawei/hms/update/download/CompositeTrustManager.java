/*
 * Builds an X509 trust manager from a key store read out of the app's assets. The constructor
 * opens the asset, loads it into a key store, initializes a TrustManagerFactory with that store
 * and keeps each X509TrustManager the factory returns. Client and server chain checks go to the
 * first kept manager only, while getAcceptedIssuers merges the issuers of all of them.
 */
package com.huawei.hms.update.download;

import android.content.Context;
import android.util.Log;

import com.gardalix.StringResolver;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager backed by a key store that is loaded from the app's assets
 */
public class CompositeTrustManager implements X509TrustManager {
    /**
     * Filled in the constructor in the order the factory returns its managers; that order matters
     * because both checks use index 0.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * @param context {@link Context}
     * @throws IOException {@link IOException}
     * @throws NoSuchAlgorithmException {@link NoSuchAlgorithmException}
     * @throws CertificateException {@link CertificateException}
     * @throws KeyStoreException {@link KeyStoreException}
     * @throws IllegalArgumentException {@link IllegalArgumentException}
     */
    public CompositeTrustManager(Context context)
            throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalArgumentException {
        // A null context is rejected up front, before getAssets() would be called on it.
        if (context == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        // Declared outside the try so the finally block can close the asset stream whether loading
        // succeeds or throws.
        InputStream jarSnstream = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(StringResolver.resolve(""));
            KeyStore keyStore = KeyStore.getInstance(StringResolver.resolve(""));
            jarSnstream = context.getAssets().open(StringResolver.resolve(""));
            jarSnstream.reset();
            keyStore.load(jarSnstream, "".toCharArray());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            for (int i = 0; i < trustManagers.length; i++) {
                // Managers of any other type returned by the factory are skipped.
                if (trustManagers[i] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManagers[i]);
                }
            }

            // When the factory yields no X509 manager, construction fails here instead of
            // producing an object whose checks could never pass.
            if (this.trustManagers.isEmpty()) {
                throw new CertificateException(StringResolver.resolve(""));
            }
        } finally {
            if (jarSnstream != null) {
                try {
                    jarSnstream.close();
                } catch (IOException e) {
                    // A close failure is only logged, so it neither fails a successful load nor
                    // replaces an exception already thrown from the try block.
                    Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }
        }
    }

    /**
     * @param chain {@link X509Certificate}
     * @param authType authtype
     * @throws CertificateException {@link CertificateException}
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException(StringResolver.resolve(""));
        }
        // Only the first manager decides; a chain that only a later manager would accept is still
        // rejected.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    /**
     * @param chain {@link X509Certificate}
     * @param authType authtype
     * @throws CertificateException {@link CertificateException}
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException(StringResolver.resolve(""));
        }
        trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    /**
     * @return new {@link X509Certificate}
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> certs = new ArrayList<>();
        for (X509TrustManager trustManager : trustManagers) {
            // Issuers are concatenated without removing duplicates, e.g. managers with 3 and 2
            // issuers give an array of 5.
            certs.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }
        return certs.toArray(new X509Certificate[certs.size()]);
    }
}
