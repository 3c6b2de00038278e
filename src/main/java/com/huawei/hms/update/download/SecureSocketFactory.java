package com.huawei.hms.update.download;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.support.log.HMSLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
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

final class SecureSocketFactory extends SSLSocketFactory {

    private final SSLContext sslContext;

    private Context context;

    private static final Object lock = new Object();

    private static SocketFactory sharedFactory;

    private SecureSocketFactory(Context context)
            throws NoSuchAlgorithmException, KeyManagementException, CertificateException, KeyStoreException,
            IOException {
        this.context = context;
        sslContext = SSLContext.getInstance(StringResolver.resolve(""));
        sslContext.init(null,
                new X509TrustManager[] {new CompositeTrustManager(this.context)}, null);

    }

    /**
     * @param context {@link Context}
     * @return {@link SocketFactory}
     */
    public static SocketFactory getInstance(Context context) {
        synchronized (lock) {
            try {
                if (sharedFactory == null) {
                    sharedFactory = new SecureSocketFactory(context);
                }
                return sharedFactory;
            } catch (KeyManagementException | NoSuchAlgorithmException | IOException | CertificateException
                     | KeyStoreException | IllegalArgumentException e) {
                // fallback to the default implementation incase of exceptions
                HMSLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return SSLSocketFactory.getDefault();
            }
        }
    }

    private void enableTls(SSLSocket sslSocket) {
        sslSocket.setEnabledProtocols(new String[] {StringResolver.resolve("")});
    }

    /**
     * @param s {@link Socket}
     * @param host host
     * @param port port
     * @param autoClose autoClose
     * @return {@link Socket}
     * @throws IOException {@link IOException}
     */
    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Create the socket using the securely initialized SSLContext
        Socket socket = sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        configureSocket(socket);
        return socket;
    }

    /**
     * @return default cipher suites
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return new String[0];
    }

    /**
     * @return supported cipher suites
     */
    @Override
    public String[] getSupportedCipherSuites() {
        return new String[0];
    }

    /**
     * @param host host
     * @param port port
     * @return {@link Socket}
     * @throws IOException {@link IOException}
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    /**
     * @param host host
     * @param port port
     * @param localAddress local address
     * @param localPort local port
     * @return {@link Socket}
     * @throws IOException {@link IOException}
     */
    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
        configureSocket(socket);
        return socket;
    }

    /**
     * @param host host
     * @param port port
     * @return {@link Socket}
     * @throws IOException {@link IOException}
     */
    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port);
        configureSocket(socket);
        return socket;
    }

    /**
     * @param host host
     * @param port port
     * @param localAddress local address
     * @param localPort localport
     * @return {@link Socket}
     * @throws IOException {@link IOException}
     */
    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
        configureSocket(socket);
        return socket;

    }

    /**
     * Removes weak cipher suites from the socket's enabled cipher suites
     * 
     * @param sslSocket sslSocket
     */
    public static void removeWeakCiphers(SSLSocket sslSocket) {
        String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
        if (enabledCipherSuites == null || enabledCipherSuites.length == 0) {
            return;
        }
        List<String> strongCiphers = new ArrayList<String>();
        for (String cipher : enabledCipherSuites) {
            if (!isWeakCipher(cipher)) {
                strongCiphers.add(cipher);
            }
        }
        sslSocket.setEnabledCipherSuites(strongCiphers.toArray(new String[0]));
    }

    private static boolean isWeakCipher(String cipher) {

        // A cipher suite is weak if its name contains any of these parts
        return cipher.contains(StringResolver.resolve("")) || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""))
                || cipher.contains(StringResolver.resolve(""));
    }

    private void configureSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            enableTls(sslSocket);
            removeWeakCiphers(sslSocket);
        }
    }
}
