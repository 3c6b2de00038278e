/*
 * Wraps an SSLSocketFactory so that every socket it makes passes through one post-processing step.
 * The constructor picks the delegate factory: it builds an SSLSessionCache, applies it to the
 * default SSLContext through reflection, then takes that context's factory. If any of that throws,
 * it falls back to the platform default factory. Each createSocket overload creates the socket on
 * the delegate and then runs enableSessionTickets on it. The cipher-suite queries go straight to
 * the delegate.
 */
package com.meizu.cloud.pushsdk.net.ssl;

import android.content.Context;
import android.net.SSLSessionCache;
import android.os.Environment;

import com.gardalix.StringResolver;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.base.reflect.ReflectResult;
import com.meizu.cloud.pushsdk.base.reflect.Reflector;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NetworkTask extends SSLSocketFactory {

    private String TAG = StringResolver.resolve("");
    private SSLSocketFactory delegate;


    /**
     * The context is used only when the cache on external storage cannot be created.
     */
    public NetworkTask(Context context) {
        try {
            SSLContext sslContext = SSLContext.getDefault();
            SSLSessionCache cache = null;

            try {
                // The SSLSessionCache constructor that takes a File throws IOException if the
                // directory cannot be used, which sends control to the context-based cache below.
                cache = new SSLSessionCache(new File(Environment.getExternalStorageDirectory(), StringResolver.resolve("")));
            } catch (IOException e) {
                DebugLogger.e(this.TAG, e.getMessage());
                cache = new SSLSessionCache(context);
            }

            // Reflective call on the session cache, given the cache and the SSL context
            ReflectResult result = Reflector.of(cache).method(StringResolver.resolve(""), SSLSessionCache.class, SSLContext.class).invoke(cache, new Object[]{cache, sslContext});
            // Only the success flag of the reflective call is logged. A failed call does not stop
            // construction, and the delegate is still taken from the same context.
            DebugLogger.i(this.TAG, StringResolver.resolve("") + result.success);

            this.delegate = sslContext.getSocketFactory();
        } catch (Exception e) {
            DebugLogger.e(this.TAG, e.getMessage());
            this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    /**
     * Only SSLSocket instances get the reflective call with true. Any other socket is returned
     * untouched, and in both cases the caller gets the same object back.
     */
    private Socket enableSessionTickets(Socket socket) {
        if(socket instanceof SSLSocket) {
            ReflectResult result = Reflector.of(socket).method(StringResolver.resolve(""), Boolean.TYPE).invoke(socket, new Object[]{Boolean.valueOf(true)});
            DebugLogger.i(this.TAG, StringResolver.resolve("") + result.success);
        }

        return socket;
    }

    /**
     * All five overloads follow the same pattern: the delegate creates the socket, then
     * enableSessionTickets processes it before it is returned.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return this.enableSessionTickets(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
        return this.enableSessionTickets(this.delegate.createSocket(host, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return this.enableSessionTickets(this.delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return this.enableSessionTickets(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return this.enableSessionTickets(this.delegate.createSocket(socket, host, port, autoClose));
    }


    /**
     * Cipher suites are not changed by the wrapper, so both lists are those of whichever delegate
     * the constructor chose.
     */
    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
