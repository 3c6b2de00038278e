/*
 * Implements IHttpUtil over HttpURLConnection as a lazily created singleton. Each call opens a
 * connection through openConnection, which applies timeouts and caller headers, then writes any
 * body. readResponse turns the status and body text into an HttpResponse, and disconnectQuietly
 * releases the connection. Exceptions do not propagate: an unknown host sets code -2, a socket
 * timeout sets -3, and other throwables leave the code a new HttpResponse has. The request URL is
 * recorded on the response except on the upload's nothing-to-send return.
 */
package com.efs.sdk.base.core.util.http;

import com.gardalix.StringResolver;
import com.efs.sdk.base.core.util.IoUtils;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class HttpUtilImpl implements IHttpUtil {
    private HttpUtilImpl() {
    }

    public static HttpUtilImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is only initialized on the first getInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static final class SingletonHolder {
        private static final HttpUtilImpl INSTANCE = new HttpUtilImpl();
    }

    @Override // com.efs.sdk.base.http.IHttpUtil
    public final HttpResponse post(String str, Map<String, String> map, File file) {
        // Passing a null byte array makes uploadMultipart take its file branch.
        return uploadMultipart(str, map, file, null);
    }

    @Override // com.efs.sdk.base.http.IHttpUtil
    public final HttpResponse post(String str, Map<String, String> map, byte[] buf) {
        OutputStream out = null;
        HttpURLConnection conn = null;
        HttpResponse response = new HttpResponse();
        try {
            conn = openConnection(str, map);
            conn.setRequestMethod(StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            out = conn.getOutputStream();
            // The whole buffer is written in one call; a null buf throws here and ends in the
            // generic catch.
            out.write(buf);
            // The response is read while the connection is still open, before the stream is closed
            // and the connection dropped.
            HttpResponse ret = readResponse(conn);
            IoUtils.close(out);
            disconnectQuietly(conn);
            ret.setReqUrl(str);
            return ret;
        } catch (UnknownHostException e) {
            response.setHttpCode(-2);
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + str + StringResolver.resolve(""), e);
            IoUtils.close(out);
            disconnectQuietly(conn);
            response.setReqUrl(str);
            return response;
        } catch (SocketTimeoutException e2) {
            response.setHttpCode(-3);
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + str + StringResolver.resolve(""), e2);
            IoUtils.close(out);
            disconnectQuietly(conn);
            response.setReqUrl(str);
            return response;
        } catch (Throwable e3) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + str + StringResolver.resolve(""), e3);
            IoUtils.close(out);
            disconnectQuietly(conn);
            response.setReqUrl(str);
            return response;
        }
    }

    @Override // com.efs.sdk.base.http.IHttpUtil
    public final HttpResponse postAsFile(String url, Map<String, String> headers, byte[] buf) {
        return uploadMultipart(url, headers, null, buf);
    }

    /**
     * Sends a single part between resolved framing strings. binaryByte is sent when non-null, even
     * if a file is also given; otherwise the file's contents are streamed. The response from the
     * server replaces the local one only if every write succeeds.
     */
    private static HttpResponse uploadMultipart(String url, Map<String, String> headers, File file, byte[] binaryByte) {
        HttpURLConnection conn = null;
        HttpResponse response = new HttpResponse();
        OutputStream out = null;
        FileInputStream in = null;
        DataOutputStream dos = null;
        try {
            conn = openConnection(url, headers);
            conn.setRequestMethod(StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
            out = conn.getOutputStream();
            dos = new DataOutputStream(out);
            dos.writeBytes(StringResolver.resolve(""));
            if (binaryByte == null) {
                // Nothing to upload: the response is returned without the request URL.
                if (file == null || !file.exists()) {
                    return response;
                }
                dos.writeBytes(StringResolver.resolve("") + file.getName() + StringResolver.resolve(""));
                dos.writeBytes("\r\n");
                in = new FileInputStream(file);
                // Copies the file in 4096-byte chunks until read returns -1, so large files are
                // streamed rather than loaded whole.
                byte[] buffer = new byte[4096];
                while (true) {
                    int count = in.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    dos.write(buffer, 0, count);
                }
            } else {
                dos.writeBytes(StringResolver.resolve(""));
                dos.writeBytes("\r\n");
                dos.write(binaryByte, 0, binaryByte.length);
            }
            dos.writeBytes("\r\n");
            dos.writeBytes(StringResolver.resolve(""));
            // Error codes set in the catches apply only when an exception occurs before this
            // assignment.
            response = readResponse(conn);
        } catch (UnknownHostException e) {
            response.setHttpCode(-2);
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve(""), e);
        } catch (SocketTimeoutException e2) {
            response.setHttpCode(-3);
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve(""), e2);
        } catch (Throwable e3) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve(""), e3);
        } finally {
            // This also runs on the early return above, so the connection is released even when
            // nothing was sent.
            disconnectQuietly(conn);
            IoUtils.close(out);
            IoUtils.close(dos);
            IoUtils.close(in);
        }
        response.setReqUrl(url);
        return response;
    }

    @Override // com.efs.sdk.base.http.IHttpUtil
    public final HttpResponse get(String url, Map<String, String> headers) {
        HttpResponse response = new HttpResponse();
        // Makes up to three attempts. The first one that reaches readResponse ends the loop, even
        // on an error status, because readResponse never throws. After three failures the code
        // from the last failure stays on the shared response.
        for (int i = 0; i < 3; i++) {
            HttpURLConnection conn = null;
            try {
                conn = openConnection(url, headers);
                conn.setRequestMethod(StringResolver.resolve(""));
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
                conn.connect();
                response = readResponse(conn);
                break;
            } catch (UnknownHostException e) {
                response.setHttpCode(-2);
                Log.e(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve(""), e);
            } catch (SocketTimeoutException e2) {
                response.setHttpCode(-3);
                Log.e(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve(""), e2);
            } catch (Throwable e3) {
                Log.e(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve(""), e3);
            } finally {
                disconnectQuietly(conn);
            }
        }
        response.setReqUrl(url);
        return response;
    }

    /**
     * Sets a 15000 ms connect timeout and a 10000 ms read timeout, and enables output for every
     * request, including get. A null header map is replaced by an empty one so the header loop can
     * run unchanged.
     */
    private static HttpURLConnection openConnection(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        if (headers == null) {
            headers = Collections.emptyMap();
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        return conn;
    }

    /**
     * Disconnects first and then tries to close the input stream, ignoring anything thrown.
     * Fetching the stream can fail, for example on an error status or after the connection has
     * already failed.
     */
    private static void disconnectQuietly(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
            try {
                IoUtils.close(conn.getInputStream());
            } catch (Throwable th) {
            }
        }
    }

    /**
     * A null connection yields an empty response. The status is stored before the body is read, so
     * if getInputStream throws, as HttpURLConnection does for error statuses, the code is kept and
     * data stays unset.
     */
    private static HttpResponse readResponse(HttpURLConnection conn) {
        ByteArrayOutputStream out = null;
        InputStream in = null;
        HttpResponse response = new HttpResponse();
        if (conn == null) {
            return response;
        }
        try {
            int code = conn.getResponseCode();
            response.setHttpCode(code);
            in = conn.getInputStream();
            byte[] buf = new byte[1024];
            // available() only sizes the initial buffer; the loop keeps reading 1024-byte chunks
            // until -1.
            out = new ByteArrayOutputStream(in.available());
            while (true) {
                int count = in.read(buf);
                if (count == -1) {
                    break;
                }
                out.write(buf, 0, count);
            }
            // ByteArrayOutputStream.toString() decodes the bytes with the platform default
            // charset.
            response.data = out.toString();
        } catch (Throwable th) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""), th);
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
        return response;
    }
}
