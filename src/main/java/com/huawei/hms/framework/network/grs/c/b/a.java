package com.huawei.hms.framework.network.grs.c.b;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.network.grs.connection.ssl.AssetCertTrustManager;
import com.huawei.hms.framework.network.grs.connection.ssl.SslUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/** TLS socket factory of GRS connections: trusts the certificate in the app's assets, hardened sockets. */
public final class a {
    private a() {
    }

    public static SSLSocketFactory a(Context context) {
        try {
            SSLContext tls = SslUtils.createTlsContext();
            tls.init(null, new TrustManager[]{new AssetCertTrustManager(context, StringResolver.resolve(""))}, null);
            return new Hardened(tls.getSocketFactory());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static final class Hardened extends SSLSocketFactory {
        private final SSLSocketFactory delegate;

        Hardened(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }

        private Socket harden(Socket socket) {
            if (socket instanceof SSLSocket) {
                SslUtils.hardenSocket((SSLSocket) socket);
            }
            return socket;
        }

        @Override public String[] getDefaultCipherSuites() { return delegate.getDefaultCipherSuites(); }
        @Override public String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }
        @Override public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return harden(delegate.createSocket(s, host, port, autoClose));
        }
        @Override public Socket createSocket(String host, int port) throws IOException {
            return harden(delegate.createSocket(host, port));
        }
        @Override public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            return harden(delegate.createSocket(host, port, localHost, localPort));
        }
        @Override public Socket createSocket(InetAddress host, int port) throws IOException {
            return harden(delegate.createSocket(host, port));
        }
        @Override public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return harden(delegate.createSocket(address, port, localAddress, localPort));
        }
    }
}
