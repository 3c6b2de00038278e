/*
 * Builds an X509 trust manager from a key store bundled in the app's assets and delegates to it.
 * The constructor loads that asset into a KeyStore and initializes a TrustManagerFactory with it.
 * It then keeps each X509TrustManager the factory returns, and throws a CertificateException when
 * there is none. Client and server checks go to the first kept manager, while getAcceptedIssuers
 * merges the issuers of every kept manager.
 */
package app.net.tls;

import android.content.Context;

import com.gardalix.StringResolver;
import app.io.IoUtil;
import app.log.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CompositeTrustManager implements X509TrustManager {
    /**
     * Filled only by the constructor and read by every check. Entries keep the factory's array
     * order, so index 0 is the factory's first X509 manager.
     */
    protected List<X509TrustManager> trustManagers = new ArrayList<>();
    public CompositeTrustManager(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // A null context is rejected up front because the asset stream can only be opened through
        // it.
        if(context == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        } else {
            // Declared outside the try so the finally block can close it even when a later step
            // throws; it stays null if opening the asset fails.
            InputStream ins = null;
            try {
                // initialize trust store
                TrustManagerFactory trustFact = TrustManagerFactory.getInstance(StringResolver.resolve(""));
                KeyStore keyStore = KeyStore.getInstance(StringResolver.resolve(""));
                ins = context.getAssets().open(StringResolver.resolve(""));
                ins.reset();
                keyStore.load(ins, "".toCharArray());
                // From here on, the factory's managers validate chains only against the
                // certificates in this loaded key store.
                trustFact.init(keyStore);

                // keep every X509 trust manager the factory provides
                TrustManager[] trustManagers = trustFact.getTrustManagers();
                for(int x = 0; x < trustManagers.length; x++) {
                    if(trustManagers[x] instanceof X509TrustManager) {
                        this.trustManagers.add((X509TrustManager) trustManagers[x]);
                    }
                }

                // no X509 trust manager available
                if(this.trustManagers.isEmpty()) {
                    throw new CertificateException(StringResolver.resolve(""));
                }
            }
            finally {
                // close the asset stream
                IoUtil.closeQuietly(ins);
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // just look at the first trust manager
        if(this.trustManagers.isEmpty()) {
            // The constructor already refuses an empty list, so this only fires if the protected
            // list is emptied later, for example by a subclass.
            throw new CertificateException(StringResolver.resolve(""));
        }
        this.trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // just look at the first trust manager
        if(this.trustManagers.isEmpty()) {
            // Same guard as the client check, covering a list emptied after construction.
            throw new CertificateException(StringResolver.resolve(""));
        }
        this.trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        ArrayList<X509Certificate> certsArray = new ArrayList<X509Certificate>();
        X509Certificate[] src;
        try {
            // Issuers are concatenated in list order and duplicates across managers are kept, so
            // managers with 3 and 2 issuers yield 5 entries.
            Iterator cert = this.trustManagers.iterator();
            while(cert.hasNext()) {
                X509TrustManager tm = (X509TrustManager) cert.next();
                src = tm.getAcceptedIssuers();
                List<X509Certificate> certs = Arrays.asList(src);
                certsArray.addAll(certs);
            }
            return certsArray.toArray(new X509Certificate[certsArray.size()]);
        }
        catch (Exception ex) {
            ErrorLogger.logError(StringResolver.resolve(""), StringResolver.resolve("")+ ex.getMessage());
            return new X509Certificate[0];
        }
    }
}
