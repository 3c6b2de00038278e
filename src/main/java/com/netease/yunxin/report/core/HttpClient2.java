/*
 * Sends an HTTP request with optional headers and body and returns the status, the body text and
 * the Last-Modified time. post opens the connection through openConnection, which sets timeouts,
 * TLS and headers and writes the body, gzip-compressed when asked. readStream then reads the
 * response to the end. Any exception yields null instead of a response, and the connection is
 * disconnected in every case.
 */
package com.netease.yunxin.report.core;

import com.gardalix.StringResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpClient2 {
    private static String getMethod = StringResolver.resolve("");
    private static String postMethod = StringResolver.resolve("");
    private static String contentType = StringResolver.resolve("");
    private static String contentEncodingHeader = StringResolver.resolve("");

    public static HttpResponse2 post(String url, Map<String, String> headers, byte[] body) {
        HttpURLConnection connection = null;
        HttpClient2.HttpResponse2 response;

        try {
            // The request method is a resolved string. The body is already written when
            // getResponseCode sends the request and waits for the reply.
            connection = openConnection(new URL(url), StringResolver.resolve(""), headers, body);
            int statusCode = connection.getResponseCode();
            long lastModified = connection.getLastModified();
            // HttpURLConnection throws from getInputStream for status 400 and above. Error
            // responses therefore end in the catch block and return null rather than a response
            // carrying their status.
            String content = readStream(connection.getInputStream());
            response = new HttpClient2.HttpResponse2();
            response.statusCode = statusCode;
            response.body = content;
            response.lastModified = lastModified;
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

        return response;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
     * platform default charset. A null stream gives an empty string.
     */
    private static String readStream(InputStream stream) throws IOException {
        String empty = "";
        if (stream == null) {
            return empty;
        } else {
            BufferedInputStream buffered = null;
            String result = null;

            try {
                BufferedInputStream input = new BufferedInputStream(stream);
                buffered = input;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];

                while(true) {
                    int read;
                    if ((read = input.read(buffer)) < 0) {
                        result = output.toString();
                        break;
                    }

                    output.write(buffer, 0, read);
                }
            } finally {
                // Closing in finally releases the stream even when a read throws.
                IoUtils.closeQuietly(buffered);
            }

            return result;
        }
    }

    private static HttpURLConnection openConnection(URL url, String method, Map<String, String> headers, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        // Redirect following matches the process-wide HttpURLConnection setting. Both connect and
        // read time out after 10 seconds.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        HttpsURLConnection httpsConnection;
        if (connection instanceof HttpsURLConnection) {
            httpsConnection = (HttpsURLConnection)connection;

            try {
                // The SSL context uses a resolved protocol name and starts with the default key
                // managers, trust managers and random source. If setup throws, the error is
                // printed and the connection keeps its default socket factory and verifier.
                SSLContext sslContext = SSLContext.getInstance(StringResolver.resolve(""));
                sslContext.init(null, null, null);
                httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                // Hostname checking is passed to the platform's default verifier.
                httpsConnection.setHostnameVerifier((hostname, session) -> hostnameVerifier(hostname, session));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Output is turned on only for a non-empty body, so a null or zero-length body sends no
        // request content.
        if (body != null && body.length != 0) {
            connection.setDoOutput(true);
            OutputStream output = connection.getOutputStream();
            // compress the body when the headers ask for it
            if (headers != null && StringResolver.resolve("").equals(headers.get(contentEncodingHeader))) {
                output = new GZIPOutputStream(new BufferedOutputStream(output));
            }

            // A gzip stream writes its trailer only when it is closed, so the close after flush is
            // what completes a compressed body.
            output.write(body);
            output.flush();
            IoUtils.closeQuietly(output);
        }

        return connection;
    }

    private static boolean hostnameVerifier(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static final class HttpResponse2 {
        public int statusCode;
        public String body;
        public long lastModified;

        @Override
        public final String toString() {
            // Renders the status code and body after resolved labels.
            return StringResolver.resolve("") + this.statusCode + StringResolver.resolve("") + this.body;
        }
    }

}
