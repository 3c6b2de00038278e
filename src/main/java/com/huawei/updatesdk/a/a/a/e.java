/*
 * Builds an X509 trust manager from a key store packaged in the app's assets and uses it to judge
 * certificate chains. The constructor opens the asset, loads it into a KeyStore, initialises a
 * TrustManagerFactory with it and keeps each X509TrustManager the factory returns. The check
 * methods delegate to the first kept manager, while getAcceptedIssuers merges the issuers of all
 * of them. A finished constructor leaves at least one manager in the list, since it throws
 * otherwise.
 */
package com.huawei.updatesdk.a.a.a;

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
 * 组合的HTTPS证书验证器。
 */
public class e implements X509TrustManager {

    /**
     * Filled only by the constructor, in the order the factory returns its managers; index 0 is
     * the one both check methods consult.
     */
    protected List<X509TrustManager> a = new ArrayList();

    public e(Context context) throws IOException, NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        InputStream is = null;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(StringResolver.resolve(""));
            KeyStore ca = KeyStore.getInstance(StringResolver.resolve(""));
            is = context.getAssets().open(StringResolver.resolve(""));
            is.reset();
            ca.load(is, "".toCharArray());
            factory.init(ca);

            TrustManager[] trustManagers = factory.getTrustManagers();
            for (int i = 0; i < trustManagers.length; ++i) {
                TrustManager trustManager = trustManagers[i];
                if (trustManager instanceof X509TrustManager) {
                    this.a.add((X509TrustManager) trustManager);
                }
            }

            // With no X509 manager no check could run, so construction fails here rather than at
            // the first handshake.
            if (this.a.isEmpty()) {
                throw new CertificateException(StringResolver.resolve(""));
            }
        } finally {
            // Closing runs whether loading succeeded or threw; a failure to close is only logged,
            // so it does not replace an exception already propagating.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The constructor leaves the list non-empty, so this guard only fires if the protected
        // list is emptied later; checkServerTrusted repeats it.
        if (this.a.isEmpty()) {
            throw new CertificateException(StringResolver.resolve(""));
        }

        this.a.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (this.a.isEmpty()) {
            throw new CertificateException(StringResolver.resolve(""));
        }
        this.a.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> list = new ArrayList<>();

        // Issuers of every kept manager are concatenated in list order, and an issuer shared by
        // two managers appears twice.
        for (X509TrustManager trustManager : this.a) {
            list.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
        }

        return list.toArray(new X509Certificate[list.size()]);
    }
}
