/*
 * Static helpers around HttpURLConnection for appending query parameters, opening and configuring
 * a connection, adding headers, writing a body, reading a response into a String and closing
 * streams. openConnection4 sets the request method, and setupConnection and setStreamingLength
 * read that method back to choose output settings, so it must be set before they run. All of the
 * setup must happen before the body is written. The close helpers print IOExceptions instead of
 * throwing them.
 */
package com.netease.nimlib.thumbnail;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils2 {
    /**
     * Appends a resolved separator, then each entry as key, separator, value, separator, and
     * finally cuts the last character off. With a null or empty map the url is returned unchanged.
     * Keys and values pass through String.valueOf without encoding, so a null value becomes the
     * text null.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            try {
                StringBuilder builder = new StringBuilder(url);
                builder.append(StringResolver.resolve(""));
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    builder.append(String.valueOf(entry.getKey()));
                    builder.append(StringResolver.resolve(""));
                    builder.append(String.valueOf(entry.getValue()));
                    builder.append(StringResolver.resolve(""));
                }
                url = builder.toString();
                url = url.substring(0, url.length() - 1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public static void closeInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static boolean isHttps(HttpURLConnection urlConnection) {
        return urlConnection != null && urlConnection instanceof HttpsURLConnection;
    }

    /**
     * The cast requires a URL whose protocol yields an HttpURLConnection. setRequestMethod throws
     * ProtocolException, an IOException, for a method it does not accept.
     */
    public static HttpURLConnection openConnection4(String url, String method) throws IOException {
        HttpURLConnection httpUrlConnection = (HttpURLConnection) (new URL(url)).openConnection();
        httpUrlConnection.setRequestMethod(method);
        return httpUrlConnection;
    }

    /**
     * Sets a content-type header, read and connect timeouts in milliseconds, and disables caching.
     * For one resolved method name it also enables both output and input. These setters throw
     * IllegalStateException once the connection is open, so this must be called before connecting.
     */
    public static void setupConnection(HttpURLConnection urlConnection, String contentType, int connectTimeout, int readTimeout, String method) {
        urlConnection.setRequestProperty(StringResolver.resolve(""), contentType);
        urlConnection.setReadTimeout(readTimeout);
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setUseCaches(false);
        if (StringResolver.resolve("").equals(urlConnection.getRequestMethod())) {
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
        }
    }

    /**
     * Applies only to the resolved method. A length of zero or less selects chunked streaming with
     * the default chunk size; a positive length selects fixed-length mode, and the body must then
     * be exactly that many bytes. This has to run before getOutputStream is called.
     */
    public static void setStreamingLength(HttpURLConnection urlConnection, int contentLength) {
        if (StringResolver.resolve("").equals(urlConnection.getRequestMethod())) {
            if (contentLength <= 0) {
                urlConnection.setChunkedStreamingMode(0);
            } else {
                urlConnection.setFixedLengthStreamingMode(contentLength);
            }
        }

    }

    /**
     * Empty names or values are skipped. addRequestProperty adds to existing values, so repeating
     * a name sends several values rather than replacing one.
     */
    public static void addHeader(HttpURLConnection connection, String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            connection.addRequestProperty(name, value);
        }
    }


    public static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            Set<String> set = headers.keySet();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                addHeader(connection, name, (String) headers.get(name));
            }
        }

    }

    /**
     * The bytes are sent unchanged. Closing the DataOutputStream in finally also closes the
     * connection's output stream, even when the write fails.
     */
    public static void writeBody(HttpURLConnection httpUrlConnection, byte[] content) throws IOException {
        OutputStream outputStream = httpUrlConnection.getOutputStream();
        DataOutputStream printWriter = new DataOutputStream(outputStream);

        try {
            printWriter.write(content);
            outputStream.flush();
        } finally {
            closeOutputStream(printWriter);
        }

    }

    /**
     * Reads in 1024-byte chunks into memory until end of stream, then decodes the whole response
     * with a resolved charset name. A null stream gives null. The input stream is closed in every
     * case, including when reading throws.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return null;
        } else {
            ByteArrayOutputStream output = null;

            String respond;
            try {
                byte[] buffer = new byte[1024];
                output = new ByteArrayOutputStream();

                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                buffer = output.toByteArray();
                respond = new String(buffer, StringResolver.resolve(""));
            } finally {
                closeInputStream(inputStream);
                closeOutputStream(output);
            }

            return respond;
        }
    }

    public static void closeOutputStream(OutputStream outputStream) {
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
