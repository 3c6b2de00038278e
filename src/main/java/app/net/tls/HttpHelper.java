/*
 * Sends an HTTP or HTTPS request with a byte body and wraps the status code and response text in a
 * CacheSyncTask. request drives the flow: openConnection builds and configures the connection,
 * applySslSettings sets up HTTPS connections, the body is written, and readResponseBody reads the
 * reply. Caught failures are logged and become a negative code, or the last status code read, with
 * an empty body. post is request with a fixed method string.
 */
package app.net.tls;

import android.text.TextUtils;

import app.io.IoUtil;
import app.log.ErrorLogger;
import app.store.AppFacade;

import com.gardalix.StringResolver;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class HttpHelper {

    /**
     * Returns null only for an empty URL; otherwise it returns an unconnected connection with
     * method, 15-second connect and read timeouts, output enabled and headers set. Nothing goes
     * over the network until the caller opens the output stream.
     */
    private static HttpURLConnection openConnection(String url, int contentLength, Map<String, String> headers, String method) throws IOException, SslException {
        if (TextUtils.isEmpty(url)) {
            ErrorLogger.warn(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();

        // Runs before any request property is set, so an HTTPS connection without a usable factory
        // fails with SslException before further setup.
        applySslSettings(conn);

        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
        // The length comes from the body size, so a 42-byte body sends "42".
        conn.setRequestProperty(StringResolver.resolve(""), String.valueOf(contentLength));
        conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
        // Caller headers are applied last, so one with the same name as a default set above
        // replaces it; entries with null or empty keys are skipped.
        if (headers != null && headers.size() >= 1) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (key != null && !TextUtils.isEmpty(key)) {
                    conn.setRequestProperty(key, entry.getValue());
                }
            }
        }
        return conn;
    }

    // HTTPS connections must use the app's SSL socket factory and strict hostname checking.
    private static void applySslSettings(HttpURLConnection conn) throws SslException {
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            SocketFactory factory = SecureSocketFactory.getInstance(AppFacade.getContext());
            if (factory == null || !(factory instanceof SSLSocketFactory)) {
                // request catches this and returns -101, the same code it uses when no connection
                // is returned.
                throw new SslException(StringResolver.resolve(""));
            }
            httpsConn.setSSLSocketFactory((SSLSocketFactory) factory);
            httpsConn.setHostnameVerifier(new StrictHostnameVerifier());
        }
    }

    public static CacheSyncTask post(String url, byte[] postData, Map<String, String> extraHeaders) {
        return request(url, postData, extraHeaders, StringResolver.resolve(""));
    }

    // Codes: -100 empty URL, -101 no usable connection, -102 failed before a response code was read.
    public static CacheSyncTask request(String url, byte[] postData, Map<String, String> extraHeaders, String method) {
        if (TextUtils.isEmpty(url)) {
            return new CacheSyncTask(-100, "");
        }

        HttpURLConnection conn = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        // resCode stays -102 until getResponseCode returns, so the catch blocks report -102 for
        // failures while connecting or writing, and the real status for failures after that.
        int resCode = -102;
        try {
            try {
                // postData.length is read here, so the body must be non-null.
                conn = openConnection(url, postData.length, extraHeaders, method);
                if (conn != null) {
                    os = conn.getOutputStream();
                    bos = new BufferedOutputStream(os);
                    bos.write(postData);
                    bos.flush();
                    // Reading the response code after the body is flushed is what completes the
                    // request and waits for the reply.
                    resCode = conn.getResponseCode();
                    String res = readResponseBody(conn);
                    return new CacheSyncTask(resCode, res);
                }
                return new CacheSyncTask(-101, "");
            } catch (SslException e) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(-101, "");
            } catch (UnknownHostException e) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(resCode, "");
            } catch (ConnectException e) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(resCode, "");
            } catch (SSLPeerUnverifiedException e) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(resCode, "");
            } catch (SSLHandshakeException e) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(resCode, "");
            } catch (SecurityException e) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(resCode, "");
            } catch (IOException tr) {
                ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve(""));
                return new CacheSyncTask(resCode, "");
            }
        } finally {
            // The buffered stream is closed before the raw stream it wraps, then the connection,
            // on every return path.
            IoUtil.closeQuietly(bos);
            IoUtil.closeQuietly(os);
            if (conn != null) {
                IoUtil.closeConnection(conn);
            }
        }
    }

    /**
     * Returns the body as a string, or "" when getInputStream throws, as HttpURLConnection does
     * for error statuses such as 404; the status is then logged. If getResponseCode fails here
     * too, the IOException reaches request's IOException clause.
     */
    private static String readResponseBody(HttpURLConnection conn) throws IOException {
        String res = "";
        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();
            return IoUtil.readStreamToString(inputStream);
        } catch (IOException tr) {
            int code = conn.getResponseCode();
            ErrorLogger.log(StringResolver.resolve(""), StringResolver.resolve("") + code);
            return res;
        } finally {
            IoUtil.closeQuietly(inputStream);
        }
    }

    /**
     * Checked exception used only to signal a missing or non-SSL socket factory.
     */
    private static class SslException extends Exception {
        SslException(String message) {
            super(message);
        }
    }
}
