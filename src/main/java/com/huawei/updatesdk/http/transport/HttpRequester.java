/*
 * Sends a gzip-compressed request body over an HTTP or HTTPS connection and collects the status
 * code and response text into an HttpResponse2. post gets its connection from openConnection,
 * which takes a proxy from NetworkUtils and, for one protocol, installs the SecureSslSocketFactory
 * socket factory and a strict hostname verifier. post stores the connection in a field so cancel
 * can disconnect it while the request runs. The body is encoded with the caller's charset and
 * compressed by gzipCompress, then the response is read in chunks through a buffer borrowed from
 * BufferPool. The finally block disconnects and closes both streams whether the request returns or
 * throws.
 */
package com.huawei.updatesdk.http.transport;

import android.content.Context;

import com.gardalix.StringResolver;
import com.huawei.updatesdk.core.http.common.log.impl.Logger;
import com.huawei.updatesdk.strings.ByteAccumulator;
import com.huawei.updatesdk.strings.FileUtils;
import com.huawei.updatesdk.core.http.util.network.NetworkUtils;
import com.huawei.updatesdk.service.util.ValueUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpRequester {
    /**
     * Holds the connection of the latest post that opened one, and stays null until then, so
     * cancel does nothing before the first request.
     */
    private HttpURLConnection connection = null;

    public void cancel() {
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }

    /**
     * When post gets no connection it returns this object untouched, so responseCode stays 0 and
     * body stays null before the getters pass them through ValueUtils.get.
     */
    public static class HttpResponse2 {
        private String body;
        private int responseCode;

        public int getResponseCode() {
            return ValueUtils.get(this.responseCode).intValue();
        }

        public String getBody() {
            return ValueUtils.get(this.body);
        }
    }

    public HttpResponse2 post(String url, String body, String encoding, String contentType, Context context) throws IOException, CertificateException, IllegalAccessException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        BufferedInputStream bufferedInputStream = null;
        HttpResponse2 response = new HttpResponse2();
        HttpURLConnection connection = openConnection(url, context);
        // openConnection yields null when the URL protocol matches neither resolved string, and
        // the caller then receives an empty response instead of an exception.
        if (connection == null) {
            FileUtils.closeQuietly((Closeable) null);
            FileUtils.closeQuietly((Closeable) null);
            return response;
        }
        DataOutputStream out = null;
        // The field is set before any network call, so cancel can also break off the connect, the
        // write or the read below.
        this.connection = connection;
        try {
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // Values are in milliseconds: up to 5 seconds to connect and 10 seconds for each read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            connection.setRequestProperty(StringResolver.resolve(""), contentType);
            out = new DataOutputStream(connection.getOutputStream());
            // An unknown charset name makes getBytes throw UnsupportedEncodingException, an
            // IOException, before any body bytes are written.
            byte[] compressedBody = gzipCompress(body.getBytes(encoding));
            out.write(compressedBody);
            out.flush();
            int responseCode = connection.getResponseCode();
            // Only status 200 reads the normal input stream; any other code, such as 404 or 500,
            // reads the error stream, so body then holds the server's error text.
            if (responseCode == 200) {
                bufferedInputStream = new BufferedInputStream(connection.getInputStream());
            } else {
                bufferedInputStream = new BufferedInputStream(connection.getErrorStream());
            }
            ByteAccumulator bytes = new ByteAccumulator();
            byte[] buffer = BufferPool.getInstance().acquire();
            while (true) {
                // Each read fills at most the 65536-byte pooled buffer, and only the first len
                // bytes are appended. For example, a 150000-byte body takes at least three reads
                // before read returns -1.
                int len = bufferedInputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                bytes.append(buffer, len);
            }
            BufferPool.getInstance().release(buffer);
            response.body = bytes.getString();
            response.responseCode = responseCode;
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(bufferedInputStream);
        }
    }

    /**
     * Selects the proxy from NetworkUtils before opening. For the first matching protocol it opens
     * through that proxy when one exists, then sets the custom socket factory and
     * STRICT_HOSTNAME_VERIFIER. For the second it opens a direct connection without the proxy.
     */
    private HttpURLConnection openConnection(String url, Context context) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException, IllegalAccessException {
        URL httpurl = new URL(url);
        Proxy proxy = NetworkUtils.getProxy(context);
        HttpsURLConnection httpsUrlConnection = null;
        if (StringResolver.resolve("").equals(httpurl.getProtocol())) {
            // The cast needs the URL to yield an HTTPS connection and throws ClassCastException
            // otherwise.
            httpsUrlConnection = (HttpsURLConnection) (proxy == null ? httpurl.openConnection() : httpurl.openConnection(proxy));
            httpsUrlConnection.setSSLSocketFactory(SecureSslSocketFactory.getInstance(context));
            httpsUrlConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }
        if (StringResolver.resolve("").equals(httpurl.getProtocol())) {
            return (HttpURLConnection) httpurl.openConnection();
        }
        return httpsUrlConnection;
    }

    /**
     * An IOException is logged, not rethrown, so the caller still receives whatever bytes reached
     * the array.
     */
    private byte[] gzipCompress(byte[] input) {
        DataOutputStream gzipOut = null;
        ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
        try {
            gzipOut = new DataOutputStream(new GZIPOutputStream(baOutputStream, input.length));
            gzipOut.write(input, 0, input.length);
            gzipOut.flush();
        } catch (IOException e) {
            Logger.error(StringResolver.resolve(""), StringResolver.resolve(""), e);
        } finally {
            // Closing finishes the gzip stream before the bytes are read out
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e2) {
                    Logger.error(StringResolver.resolve(""), StringResolver.resolve(""), e2);
                }
            }
        }
        return baOutputStream.toByteArray();
    }
}
