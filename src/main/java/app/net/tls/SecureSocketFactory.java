/*
 * Supplies one shared, lazily created SSLSocketFactory whose SSLContext trusts only a
 * CompositeTrustManager built from bundled assets. getInstance goes through a synchronized creator
 * that builds the factory once, and logs and returns null if setup throws. Every createSocket
 * overload ends in one of two methods that create the socket from the context's factory. Each of
 * those passes the socket through configureSocket to narrow protocols and cipher suites before
 * returning it.
 */
package app.net.tls;

import android.content.Context;
import android.os.Build;

import com.gardalix.StringResolver;
import app.log.ErrorLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Class supplies an SSL Socket Factory which restricts the enabled protocols and drops excluded cipher suites
 */
public final class SecureSocketFactory extends SSLSocketFactory {

    /**
     * Runs before the constructor body, so an unavailable protocol raises NoSuchAlgorithmException
     * out of the constructor, where createOrGetInstance catches it.
     */
    private final SSLContext sslContext = SSLContext.getInstance(StringResolver.resolve(""));
    /**
     * Static cache shared by all callers and guarded by the synchronized creator. It stays null
     * after a failed attempt, so the next call tries again.
     */
    private static SocketFactory socketFactory;

    // uses the trust manager built from the bundled key store
    private SecureSocketFactory(Context context) throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        // Only the composite trust manager is supplied. A failure while building it propagates out
        // and leaves the shared instance unset.
        this.sslContext.init(null, new X509TrustManager[]{new CompositeTrustManager(context)}, null);
    }

    /**
     * Returns the shared SocketFactory, creating it on first use.
     * @param context -- Your application context.
     * @return the SocketFactory, or null if it could not be set up
     */
    private static synchronized SocketFactory createOrGetInstance(Context context){
        try {
            // The first successful call fixes the instance, and the contexts passed by later calls
            // are ignored.
            if (socketFactory == null) {
                socketFactory = new SecureSocketFactory(context);
            }
            return socketFactory;
        } catch (KeyManagementException e) {
            ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
        } catch (KeyStoreException e) {
            ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
        } catch (GeneralSecurityException e) {
            ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
        } catch (IOException e) {
            ErrorLogger.endpoint(StringResolver.resolve(""),StringResolver.resolve(""));
        }
        // Reached only after an exception was logged, so callers of getInstance must handle null.
        return null;
    }

    public static SocketFactory getInstance(Context context){
        return createOrGetInstance(context);
    }

    /**
     * Matched as substrings anywhere in a suite name, not as whole names, so one marker can
     * exclude many suites.
     */
    private static final String[] excludedCipherMarkers = {
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve(""),
            StringResolver.resolve(""), StringResolver.resolve(""), StringResolver.resolve("")
    };
    /**
     * Stops at the first marker contained in the suite, so a single match is enough to drop it.
     */
    private static boolean isExcludedCipherSuite(String cipherSuite) {
        for (String excludedCipherSuite : excludedCipherMarkers) {
            if (cipherSuite.contains(excludedCipherSuite)) {
                return true;
            }
        }
        return false;
    }

    private static void removeExcludedCipherSuites(SSLSocket socket) {
        String[] enabledCipherSuites = socket.getEnabledCipherSuites();
        // With nothing enabled there is nothing to filter, and the socket is left untouched.
        if(enabledCipherSuites == null || enabledCipherSuites.length == 0) {
            return;
        }
        List<String> stillEnabled = new ArrayList<>();
        for (int i=0; i<enabledCipherSuites.length; i++) {
            String suite = enabledCipherSuites[i];
            if (!isExcludedCipherSuite(suite)) {
                stillEnabled.add(suite);
            }
        }
        // The surviving suites keep their original relative order.
        socket.setEnabledCipherSuites(stillEnabled.toArray(new String[stillEnabled.size()]));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        // The host-and-port overloads all reach this method, so every socket they return is
        // configured here.
        Socket socket = this.sslContext.getSocketFactory().createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        // The address is passed on as its textual IP, so no hostname reaches the underlying
        // factory.
        return createSocket(address.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(address.getHostAddress(), port);
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket; autoClose decides whether closing the TLS
        // socket also closes s.
        Socket socket = this.sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        configureSocket(socket);
        return socket;
    }

    private void configureSocket(Socket socket) {
        // Sockets that are not SSLSockets are returned without any change.
        if (socket instanceof SSLSocket) {

            SSLSocket sslSocket = (SSLSocket) socket;
            restrictProtocols(sslSocket);
            removeExcludedCipherSuites(sslSocket);
        }
    }

    private void restrictProtocols(SSLSocket sslSocket) {
        // Below Jelly Bean the socket keeps its default protocols. From Jelly Bean up, exactly one
        // protocol stays enabled.
        if (sslSocket != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sslSocket.setEnabledProtocols(new String[] {StringResolver.resolve("")});
        }
    }
}
