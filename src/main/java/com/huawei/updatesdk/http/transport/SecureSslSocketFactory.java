package com.huawei.updatesdk.http.transport;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** TLS sockets of the store requests: the store certificate's trust manager, secured protocols and ciphers. */
public final class SecureSslSocketFactory extends SSLSocketFactory {
    private static volatile SecureSslSocketFactory instance;
    private final SSLSocketFactory delegate;

    private SecureSslSocketFactory(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        SSLContext tls = SslHelper.createSslContext();
        tls.init(null, new TrustManager[]{new com.huawei.updatesdk.a.a.a.e(context)}, null);
        delegate = tls.getSocketFactory();
    }

    public static SecureSslSocketFactory getInstance(Context context) throws IOException, NoSuchAlgorithmException,
            CertificateException, KeyStoreException, KeyManagementException {
        if (instance == null) {
            synchronized (SecureSslSocketFactory.class) {
                if (instance == null) {
                    instance = new SecureSslSocketFactory(context);
                }
            }
        }
        return instance;
    }

    private static Socket secure(Socket socket) {
        if (socket instanceof SSLSocket) {
            SslHelper.secureSocket((SSLSocket) socket);
        }
        return socket;
    }

    @Override public String[] getDefaultCipherSuites() { return delegate.getDefaultCipherSuites(); }
    @Override public String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }
    @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return secure(delegate.createSocket(s, host, port, autoClose));
    }
    @Override public Socket createSocket(String host, int port) throws IOException {
        return secure(delegate.createSocket(host, port));
    }
    @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return secure(delegate.createSocket(host, port, localHost, localPort));
    }
    @Override public Socket createSocket(InetAddress host, int port) throws IOException {
        return secure(delegate.createSocket(host, port));
    }
    @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return secure(delegate.createSocket(address, port, localAddress, localPort));
    }
}
