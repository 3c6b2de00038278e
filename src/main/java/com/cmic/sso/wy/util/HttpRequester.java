/*
 * Sends one request body to an HTTP or HTTPS endpoint, optionally forced onto the cellular
 * network, and reports the outcome through ResultCallback. execute stores the cookie and
 * AuthConfig, then either goes through connectAndRequest, which obtains a cellular route first, or
 * calls doRequest directly. fillParams adds addresses and a signature to SignedRequest payloads
 * just before sending. doRequest opens the connection, writes the body, reads the reply and hands
 * code and body to handleResponse, which follows redirects, turns a 200 into success or a
 * follow-up request, or retries and maps failures. The fields carry cookie, config, network,
 * timestamp, retry count and captured redirect state across these recursive calls.
 */
package com.cmic.sso.wy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.SslContextFactory;
import com.cmic.sso.wy.payload.BaseRequest;
import com.cmic.sso.wy.payload.SignedRequest;
import com.cmic.sso.wy.report.RequestParams;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * Set by execute; sent as a request header and checked by the gate in doRequest and by the
     * retry condition.
     */
    private String cookie;
    /**
     * Written by the NetworkBinder callback and polled by connectAndRequest; stays null on the
     * pre-Lollipop path and when includeDevice is false.
     */
    private Network network;
    /**
     * Timestamp taken once a network is ready and passed as the third argument of every callback;
     * failures before that point report the previous value, which is empty on first use.
     */
    private String lastMessage = "";
    /**
     * Key-value store used for headers, flags, traces and the host and certificate in getConfig().
     */
    private AuthConfig settings;

    /**
     * Incremented on each response handled by the default branch, and a retry is allowed while it
     * is at most 3: failures bring it to 2 and 3 (retry), then 4 (stop), so one request plus two
     * retries; nothing in this class resets it.
     */
    private int retryCount = 1;
    /**
     * Header value captured from the first 301/302; while non-null, a 200 reply is parsed as JSON
     * instead of being delivered as success.
     */
    private String cachedRedirect = null;


    /**
     * Fields are assigned first because doRequest and fillParams read them rather than their
     * arguments. Unless the cookie passes NetUtils.isCookieMissing or the URL contains one of two
     * resolved substrings, nothing is sent and no callback is called.
     */
    public <T extends BaseRequest> void execute(String url, T request, boolean includeDevice, ResultCallback callback, String method, String cookie, AuthConfig authConfig) {
        this.settings = authConfig;
        this.cookie = cookie;
        if ((!NetUtils.isCookieMissing(cookie) || url.contains(StringResolver.resolve(""))) || url.contains(StringResolver.resolve(""))) {
            DebugLog.info(StringResolver.resolve(""), StringResolver.resolve("") + includeDevice);
            if (includeDevice) {
                connectAndRequest(url, request, callback, method);
            } else {
                // Callers must pass a SignedRequest when the URL contains this substring,
                // otherwise the cast throws.
                if (url.contains(StringResolver.resolve(""))) {
                    fillParams((SignedRequest) request, authConfig);
                }
                doRequest(url, request.toJson().toString(), callback, null, method);
            }
        }
    }

    /**
     * Reads the IPv4 and IPv6 addresses through IpUtils and stores both in the config, so the next
     * call can compare against the stored value.
     */
    private void fillParams(SignedRequest request, AuthConfig authConfig) {
        String imei = IpUtils.getIpv4Address(true);
        String oldIp = authConfig.getString(StringResolver.resolve(""), "");
        // The second argument is true only when the previously stored value equals a fixed
        // resolved string.
        String ipv6 = IpUtils.getIpv6Address(true, StringResolver.resolve("").equals(oldIp));
        authConfig.putString(StringResolver.resolve(""), imei);
        authConfig.putString(StringResolver.resolve(""), ipv6);
        SignedRequest.RequestParams params = request.getParams();
        // Each config flag, false by default, can keep the matching address out of the payload:
        // the IPv4 value goes to setImei and the IPv6 value to setIccid.
        if (!authConfig.getBoolean(StringResolver.resolve(""), false)) {
            params.setImei(imei);
        }
        if (!authConfig.getBoolean(StringResolver.resolve(""), false)) {
            params.setIccid(ipv6);
        }
        // Signing comes after both fields are set, so sign sees their final values.
        params.setExtra(params.sign(authConfig.getValue(StringResolver.resolve(""))));
        request.setParams(params);
    }

    /**
     * Needs the cellular route before any request is made, so the timestamp and the signed fields
     * are both produced only after that route exists.
     */
    private <T extends BaseRequest> void connectAndRequest(String url, T request, ResultCallback callback, String method) {
        DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
        NetworkBinder binder = NetworkBinder.getInstance((Context) null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            network = null;
            // The listener runs outside this loop and publishes the network through the field,
            // which the loop below polls.
            binder.requestCellularNetwork(new NetworkBinder.NetworkCallbackListener() {
                @Override
                public void onNetworkAvailable(Network net) {
                    network = net;
                    DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            });
            // Poll until the cellular network has been delivered, giving up after about 3 seconds
            int counter = 0;
            while (network == null) {
                counter++;
                SystemClock.sleep(50);
                DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
                // The check passes on the 61st pass, after 61 sleeps of 50 ms, that is 3050 ms
                // without a network.
                if (counter > 60) {
                    String time = lastMessage;
                    callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), time);
                    return;
                }
            }
            lastMessage = DateUtils.getCurrentTime();
            if (url.contains(StringResolver.resolve(""))) {
                fillParams((SignedRequest) request, settings);
            }
            // Passing the bound network makes doRequest open the connection through
            // network.openConnection, and redirects and retries keep using it.
            doRequest(url, request.toJson().toString(), callback, network, method);
        } else {
            // Older devices: bring up the high-priority mobile connection and route the host through it
            NetworkBinder.connectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, StringResolver.resolve(""));
            // Polls once per second, at most 30 times; if the connection never reports CONNECTED
            // the loop simply ends and the host route is still requested.
            int waitTime = 0;
            try {
                while (waitTime < 30) {
                    if (NetworkBinder.connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                        break;
                    }
                    SystemClock.sleep(1000);
                    waitTime++;
                }
            } catch (Exception exception) {
                RequestParams.errors.add(exception);
                DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
                String lastCallTime = lastMessage;
                callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), lastCallTime);
                return;
            }
            // requestRouteToHost takes the host's IPv4 address as an int, so the host is extracted
            // from the URL and resolved first.
            int routeAddress = NetworkBinder.resolveIpv4(NetworkBinder.extractHost(url));
            boolean requestedRoute = NetworkBinder.connectivityManager.requestRouteToHost(ConnectivityManager.TYPE_MOBILE_HIPRI, routeAddress);
            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + requestedRoute);
            if (!requestedRoute) {
                DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
                String lastCallTime = lastMessage;
                callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), lastCallTime);
                return;
            }
            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve(""));
            lastMessage = DateUtils.getCurrentTime();
            if (url.contains(StringResolver.resolve(""))) {
                fillParams((SignedRequest) request, settings);
            }
            // No Network object here; the host route set up above directs the traffic.
            doRequest(url, request.toJson().toString(), callback, null, method);
        }
    }

    private void doRequest(String url, String payload, ResultCallback callback, Network network, String method) {

        // The gate from execute is repeated because redirects and retries re-enter here with other
        // URLs; failing it returns without a callback.
        if (!(NetUtils.isCookieMissing(cookie)) || (url.contains(StringResolver.resolve(""))) || url.contains(StringResolver.resolve(""))) {
            String tag = StringResolver.resolve("");
            HttpURLConnection conn = null;
            BufferedReader reader = null;
            DataOutputStream out = null;
            int code;
            String result;
            try {
                DebugLog.error(tag, StringResolver.resolve("") + retryCount + StringResolver.resolve("") + url);

                URL u = new URL(url);
                // Both conditions are needed: network is null on the older-device path and when
                // execute skipped connectAndRequest.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && network != null) {
                    conn = (HttpURLConnection) network.openConnection(u);
                    DebugLog.info(StringResolver.resolve(""), StringResolver.resolve(""));
                } else {
                    conn = (HttpURLConnection) u.openConnection();
                    DebugLog.info(StringResolver.resolve(""), StringResolver.resolve(""));
                }
                if (url.startsWith(StringResolver.resolve(""))) {
                    setupSsl(conn, settings, url);
                }
                // Connect timeout 15 s and read timeout 19 s, applied to every attempt including
                // redirects and retries.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(19000);

                conn.addRequestProperty(StringResolver.resolve(""), cookie);
                if (settings != null) {
                    conn.addRequestProperty(StringResolver.resolve(""), settings.getString(StringResolver.resolve(""), ""));
                    conn.addRequestProperty(StringResolver.resolve(""), settings.getString(StringResolver.resolve(""), ""));
                }

                conn.addRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
                conn.setUseCaches(false);
                conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
                if (url.contains(StringResolver.resolve(""))) {
                    conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
                }
                if (url.contains(StringResolver.resolve("")) || url.contains(StringResolver.resolve(""))) {
                    conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));
                }
                conn.setRequestProperty(StringResolver.resolve(""), StringResolver.resolve(""));

                conn.setDoInput(true);
                // Redirects are not followed automatically, so 301 and 302 reach handleResponse,
                // which records them and follows them itself.
                conn.setInstanceFollowRedirects(false);

                // Only the first method writes the payload; the second sets the method without a
                // body, and any other string leaves the connection's default method.
                if (method.equals(StringResolver.resolve(""))) {
                    conn.setRequestMethod(StringResolver.resolve(""));
                    conn.setDoOutput(true);
                    out = new DataOutputStream(conn.getOutputStream());
                    byte[] data = payload.getBytes(StringResolver.resolve(""));
                    out.write(data, 0, data.length);
                    out.flush();
                } else if (method.equals(StringResolver.resolve(""))) {
                    conn.setRequestMethod(StringResolver.resolve(""));
                }

                code = conn.getResponseCode();
                // HttpURLConnection's getInputStream throws for error statuses, so such replies
                // end in the catch block with a substituted code instead of the status read above.
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder builder = new StringBuilder("");
                String temp;
                while ((temp = reader.readLine()) != null) {
                    // readLine drops line breaks and none are added back, so the body arrives as
                    // one joined string.
                    builder.append(new String(temp.getBytes(), StringResolver.resolve("")));
                }

                result = builder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                RequestParams.errors.add(e);
                int errorCode = -1;
                // A handshake failure sets a config flag to true before reporting, and EOF and
                // other exceptions get their own codes, -1 for the rest; all of them pass a null
                // body and null connection.
                if (e instanceof SSLHandshakeException) {
                    settings.putBoolean(StringResolver.resolve(""), true);
                    handleResponse(null, Integer.parseInt(StringResolver.resolve("")), callback, null, network, payload, url, method);
                } else if (e instanceof EOFException) {
                    errorCode = Integer.parseInt(StringResolver.resolve(""));
                    handleResponse(null, errorCode, callback, null, network, payload, url, method);
                } else {
                    handleResponse(null, errorCode, callback, null, network, payload, url, method);
                }
                // Returning here skips the call below, since code and result are only assigned
                // when the read succeeds.
                return;
            } finally {
                // Stream close failures are only recorded, so they never replace the outcome
                // already reached.
                try {
                    if (out != null) {
                        out.close();
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    RequestParams.errors.add(e);
                    e.printStackTrace();
                }
            }
            handleResponse(result, code, callback, conn, network, payload, url, method);
        }
    }


    /**
     * Every path ends in exactly one callback or a recursive doRequest; the outer catch turns any
     * unexpected exception into a failure callback.
     */
    private void handleResponse(String result, int code, ResultCallback callback, HttpURLConnection conn, Network net, String request, String url, String method) {
        try {
            switch (code) {
                case 302:
                case 301:
                    String cook = settings.getString(StringResolver.resolve(""), "");
                    // Appends the status to a trace string kept in the config, e.g. a 302 adds
                    // "302" plus a fixed suffix.
                    cook += code + StringResolver.resolve("");
                    settings.putString(StringResolver.resolve(""), cook);
                    String url2 = conn.getHeaderField(StringResolver.resolve(""));
                    String cookie1 = StringResolver.resolve("");
                    String macao = StringResolver.resolve("");

                    DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + url2);
                    // Only the first redirect's header is kept, so later hops cannot overwrite the
                    // value the 200 branch needs.
                    if (cachedRedirect == null) {
                        cachedRedirect = conn.getHeaderField(StringResolver.resolve(""));
                    }
                    // A redirect is followed only when the target header is non-empty and a value
                    // has been captured; otherwise it is reported as a failure.
                    if (!TextUtils.isEmpty(url2) && cachedRedirect != null) {
                        String trace = settings.getString(StringResolver.resolve(""), "");
                        if (cookie1.equals(settings.getString(StringResolver.resolve(""), macao))) {
                            settings.putString(StringResolver.resolve(""), trace + StringResolver.resolve(""));
                        } else {
                            settings.putString(StringResolver.resolve(""), trace + StringResolver.resolve(""));
                        }

                        // The follow-up uses an empty body and a fixed method, and passes net so
                        // it stays on the same network.
                        doRequest(url2, "", callback, net, StringResolver.resolve(""));
                        return;
                    }

                    callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), lastMessage);
                    return;
                case 200:
                    // Without a captured redirect the body is the answer: onError, which defaults
                    // to onSuccess, receives it.
                    if (TextUtils.isEmpty(cachedRedirect)) {
                        callback.onError(result, lastMessage);
                        return;
                    }
                    try {
                        DebugLog.info(StringResolver.resolve(""), StringResolver.resolve("") + result);
                        JSONObject json = new JSONObject(result);
                        String ssoToken = json.optString(StringResolver.resolve(""), StringResolver.resolve(""));
                        String time2 = settings.getString(StringResolver.resolve(""), "");
                        settings.putString(StringResolver.resolve(""), time2 + ssoToken + StringResolver.resolve(""));

                        // getString throws JSONException when the field is absent, which lands in
                        // the catch below and ends as a failure.
                        if (!TextUtils.isEmpty(json.getString(StringResolver.resolve(""))) && StringResolver.resolve("").equals(json.getString(StringResolver.resolve("")))) {
                            JSONObject object = new JSONObject();
                            DebugLog.info(StringResolver.resolve(""), StringResolver.resolve("") + cachedRedirect);
                            // The text after the first separator in the captured value is split
                            // into a key and a value; without a second split part the index throws
                            // and the outer catch reports failure.
                            String cookie0 = cachedRedirect.substring(cachedRedirect.indexOf(StringResolver.resolve("")) + 1);
                            object.put(cookie0.split(StringResolver.resolve(""))[0], cookie0.split(StringResolver.resolve(""))[1]);
                            object.put(StringResolver.resolve(""), result);
                            // The captured value, cut from index 1 to the last separator, becomes
                            // the path appended to the configured host for the follow-up URL.
                            cachedRedirect = cachedRedirect.substring(1, cachedRedirect.lastIndexOf(StringResolver.resolve("")));
                            String macau = StringResolver.resolve("") + settings.getConfig().getHost() + StringResolver.resolve("") + cachedRedirect;
                            time2 = settings.getString(StringResolver.resolve(""), "");
                            settings.putString(StringResolver.resolve(""), time2 + StringResolver.resolve(""));
                            // Cleared before the recursive call so the follow-up's 200 is
                            // delivered as success rather than parsed again.
                            cachedRedirect = null;
                            DebugLog.info(StringResolver.resolve(""), StringResolver.resolve("") + macau);
                            doRequest(macau, object.toString(), callback, net, StringResolver.resolve(""));
                            return;
                        }
                        // Any other value in the checked field ends as a failure.
                        callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), lastMessage);
                        return;
                    } catch (JSONException e) {
                        RequestParams.errors.add(e);
                    }

                    String program = StringResolver.resolve("");
                    String system = StringResolver.resolve("");
                    callback.onResult(program, system, lastMessage);
                    return;
                default:
                    DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + code);
                    // Retry the same request up to three times before reporting the failure
                    if (++retryCount <= 3 && (!NetUtils.isCookieMissing(cookie) || url.contains(StringResolver.resolve("")))) {
                        doRequest(url, request, callback, net, method);
                        return;
                    }
                    // Code 0 is reported with its own message, using the numeric code as text.
                    if (code == 0) {
                        String macao2 = StringResolver.resolve("");
                        callback.onResult("" + code, macao2, lastMessage);
                        return;
                    }
                    // These codes are compared with resolved numbers; the last one forwards the
                    // reply body as the message.
                    if (code == Integer.valueOf(StringResolver.resolve("")).intValue()) {
                        callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), lastMessage);
                        return;
                    }
                    if (code == Integer.valueOf(StringResolver.resolve("")).intValue()) {
                        callback.onResult(StringResolver.resolve(""), StringResolver.resolve(""), lastMessage);
                        return;
                    }
                    if (code == Integer.valueOf(StringResolver.resolve("")).intValue()) {
                        callback.onResult("" + code, result, lastMessage);
                        return;
                    }
                    String from = StringResolver.resolve("");

                    // Exception paths pass a null body, so they always get the fixed message here.
                    callback.onResult(from, TextUtils.isEmpty(result) ? StringResolver.resolve("") : result, lastMessage);
                    return;
            }
        } catch (Exception e) {
            RequestParams.errors.add(e);
            String system2 = StringResolver.resolve("");
            callback.onResult(system2, TextUtils.isEmpty(result) ? StringResolver.resolve("") : result, lastMessage);
        }
    }

    /**
     * Pins the connection to a certificate only for HTTPS connections, only when the config flag
     * (default true) is false and the URL contains neither substring; an empty PEM leaves the
     * default socket factory.
     */
    private void setupSsl(HttpURLConnection connection, AuthConfig config, String url) {

        if (connection instanceof HttpsURLConnection && !config.getBoolean(StringResolver.resolve(""), true) && !url.contains(StringResolver.resolve("")) && !url.contains(StringResolver.resolve(""))) {
            DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve(""));
            String pem = settings.getConfig().getCertificate();
            DebugLog.debug(StringResolver.resolve(""), (StringResolver.resolve("")) + pem);

            if (!TextUtils.isEmpty(pem)) {
                SslContextFactory sslContextFactory = new SslContextFactory(pem);
                SSLContext sslContext = sslContextFactory.build();
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
        }
    }


    /** Callers name it {@code send} too. */
    public <T extends BaseRequest> void send(String url, T request, boolean includeDevice, ResultCallback callback, String method, String cookie, AuthConfig authConfig) {
        // Delegates unchanged, so execute's gate and field updates apply here too.
        execute(url, request, includeDevice, callback, method, cookie, authConfig);
    }

    /**
     * The answer of a request: {@code onError} carries the reply body, {@code onResult} a failure. Callers that
     * name them {@code onSuccess} / {@code onFailure} get the same calls.
     */
    public interface ResultCallback {
        /**
         * Overriding onResult or onError bypasses the forwarding to onFailure or onSuccess.
         */
        default void onResult(String code, String message, String time) {
            onFailure(code, message, time);
        }

        default void onError(String result, String time) {
            onSuccess(result, time);
        }

        /**
         * Both targets are empty by default, so an implementation that overrides nothing gets no
         * notice of either outcome.
         */
        default void onSuccess(String result, String time) {
        }

        default void onFailure(String code, String message, String time) {
        }
    }


}
