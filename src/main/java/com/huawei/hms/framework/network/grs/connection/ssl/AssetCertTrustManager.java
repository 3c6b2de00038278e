/*
 * Builds an X509TrustManager from a key store read out of an app asset. The constructor opens the
 * asset, loads it into a KeyStore, initialises a TrustManagerFactory with it and keeps every
 * X509TrustManager the factory returns. Client and server chain checks go to the first kept
 * manager only, while accepted issuers are merged from all of them. The constructor either fills
 * the list or throws, so a new instance starts with at least one manager.
 */
package com.huawei.hms.framework.network.grs.connection.ssl;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;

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
 * Custom X509TrustManager for loading certs from app assets.
 */
public class AssetCertTrustManager implements X509TrustManager {

    /**
     * Filled only by the constructor; it is protected, so subclasses can read or change it, which
     * is why each check method tests for emptiness again before delegating.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<>();

    public AssetCertTrustManager(Context context, String assetFile)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // A null context or asset name fails at once with IllegalArgumentException, before any
        // stream is opened.
        if (context == null || assetFile == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        InputStream trustStoreStream = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(StringResolver.resolve(""));

            KeyStore keyStore = KeyStore.getInstance(StringResolver.resolve(""));
            trustStoreStream = context.getAssets().open(assetFile);
            trustStoreStream.reset();
            keyStore.load(trustStoreStream, "".toCharArray());
            trustManagerFactory.init(keyStore);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManagers[i]);
                }
            }
            // A factory that yields no X509 managers would leave nothing to delegate to, so
            // construction fails here rather than producing a manager that rejects every chain
            // later.
            if (this.trustManagers.isEmpty()) {
                throw new CertificateException(StringResolver.resolve(""));
            }
        } finally {
            // Runs on success and on every exception so the asset stream is released; the stream
            // is still null if the factory or key store lookup threw first.
            IoUtils.closeSecure(trustStoreStream);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException(StringResolver.resolve(""));
        }
        // Only the first manager decides; any later ones are not consulted, so a chain trusted
        // only by a later manager is rejected.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustManagers.isEmpty()) {
            throw new CertificateException(StringResolver.resolve(""));
        }
        trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Any exception while merging, such as a manager returning a null array, discards the
        // partial list: a warning is logged and an empty array is returned instead.
        try {
            List<X509Certificate> acceptedIssuers = new ArrayList<X509Certificate>();
            for (X509TrustManager trustManager : trustManagers) {
                acceptedIssuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }
            return acceptedIssuers.toArray(new X509Certificate[acceptedIssuers.size()]);
        } catch (Exception e) {
            Logger.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        return new X509Certificate[0];
    }
}
