/*
 * Builds and sends this SDK's signed HTTP requests: requestCheck, requestAuthorize and
 * requestVerify each fill a payload object from AuthConfig, device data and stored prefs, pick a
 * URL through buildUrl, and hand everything to sendRequest. sendRequest short-circuits with an
 * error when the device reports no network, otherwise runs HttpRequester and turns its success or
 * error callbacks into a single FetchCallback.onFetched call. The methods also write protocol and
 * flag entries back into the shared AuthConfig, so the config a caller passes in is changed by the
 * request. One process-wide instance is kept, bound to the Context given on the first getInstance
 * call.
 */
package com.cmic.sso.wy.auth;

import android.content.Context;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.Constants;
import com.cmic.sso.wy.payload.BaseRequest;
import com.cmic.sso.wy.payload.SessionRequest;
import com.cmic.sso.wy.payload.SignedRequest;
import com.cmic.sso.wy.payload.TokenRequest;
import com.cmic.sso.wy.settings.SdkConfig;
import com.cmic.sso.wy.util.ConfigManager;
import com.cmic.sso.wy.util.DateUtils;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.DeviceInfo2;
import com.cmic.sso.wy.util.HttpRequester;
import com.cmic.sso.wy.util.IpUtils;
import com.cmic.sso.wy.util.NetUtils;
import com.cmic.sso.wy.util.NetworkBinder;
import com.cmic.sso.wy.util.NetworkChecker2;
import com.cmic.sso.wy.util.Prefs;
import com.cmic.sso.wy.util.ProviderFactory;
import com.cmic.sso.wy.util.SsoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一本SDK中的请求
 *
 */
public class SsoRequester {

    /**
     * Lazily created shared instance; see getInstance for how it is set.
     */
    private static SsoRequester mSsoRequester = null;
    /**
     * Context from the first getInstance call, used for device network type and ConfigManager
     * lookups.
     */
    private Context mContext;
    protected SsoRequester() {
    }

    protected SsoRequester(Context context) {
        mContext = context;
    }

    /**
     * Double-checked creation: only the first call constructs the instance, and the Context passed
     * on any later call is ignored.
     */
    public static SsoRequester getInstance(Context context) {
        if (mSsoRequester == null) {
            synchronized (SsoRequester.class) {
                if (mSsoRequester == null) {
                    mSsoRequester = new SsoRequester(context);
                }
            }
        }
        return mSsoRequester;
    }

    /**
     * turnOff only chooses which resolved signature string goes into the request; the address
     * comes from SdkConfig.getCheckAddress.
     */
    public void requestCheck(boolean turnOff, final AuthConfig config, final FetchCallback callback) {
        TokenRequest request = new TokenRequest();

        request.setAppKey(StringResolver.resolve(""));
        request.setNonce(StringResolver.resolve(""));
        request.setTimestamp(Prefs.getString(StringResolver.resolve(""), ""));
        request.setSignature(StringResolver.resolve(
                turnOff ? "" : ""));
        request.setDeviceId(StringResolver.resolve(""));
        request.setCarrier(config.getString(StringResolver.resolve("")));
        // The version is set last, after every other field, so whatever computeDigest reads from
        // the request is already filled in.
        request.setVersion(request.computeDigest());

        String sid = config.getSdkConfig().getCheckAddress();
        String url = buildUrl(StringResolver.resolve(""),
                sid, StringResolver.resolve(""));

        sendRequest(url, request, false, config, callback);
    }

    /**
     * Chooses one of two endpoints from a config flag, writes protocol and flag entries back into
     * config, and may route the send over a bound network interface.
     */
    public void requestAuthorize(Context ctx, final AuthConfig config, final FetchCallback callback) {
        final int mode = config.getInt(StringResolver.resolve(""));
        final String ip = config.optString(StringResolver.resolve(""), "");
        SignedRequest request = new SignedRequest();
        SignedRequest.RequestParams rp = new SignedRequest.RequestParams();

        rp.setVersion(StringResolver.resolve(""));
        rp.setMessageType(StringResolver.resolve(""));
        rp.setAppId(config.getString(StringResolver.resolve("")));
        rp.setIp(ip);
        rp.setPackageName(config.optString(StringResolver.resolve(""), ""));
        rp.setPackageSignature(config.optString(StringResolver.resolve(""), ""));
        ConfigManager cm = ConfigManager.getInstance(this.mContext);
        rp.setConfigInfo(cm.getConfigInfo());
        rp.setTraceId(config.getString(StringResolver.resolve("")));
        // The int mode is sent as its decimal text, e.g. 3 becomes "3".
        rp.setMode(mode + "");
        rp.setBrand(DeviceInfo2.getBrand());
        rp.setModel(DeviceInfo2.getModel());
        rp.setOsVersion(DeviceInfo2.getOsVersion());
        rp.setClientType(StringResolver.resolve(""));
        rp.setNonce(SsoHelper.generateNonce());
        rp.setTimestamp(DateUtils.currentTime());
        rp.setChannel(config.getString(StringResolver.resolve("")));
        rp.setRegion(config.getString(StringResolver.resolve("")));
        rp.setChannel(config.getString(StringResolver.resolve("")));
        rp.setRegion(config.getString(StringResolver.resolve("")));
        // The sign is computed after all params are set, so any field changed below this line
        // would not be covered by it.
        rp.setSign(rp.computeSign(config.getString(StringResolver.resolve(""))));

        // The raw config value and its converted form from ProviderFactory travel together in the
        // request.
        request.setConfigValue(config.getString(Constants.CONFIG_KEY));
        request.setConvertedValue(ProviderFactory.getInstance().convert(config.getString(Constants.CONFIG_KEY)));
        request.setParams(rp);

        // proto starts from the stored value, or "" when absent; each branch below appends a
        // suffix and stores the result back into config for later reads.
        String proto = config.optString(StringResolver.resolve(""), "");
        config.putString(StringResolver.resolve(""), StringResolver.resolve(""));
        SdkConfig sdkConfig = config.getSdkConfig();
        boolean availableLocator = sdkConfig.isLocatorAvailable();
        config.putBoolean(StringResolver.resolve(""), availableLocator);

        boolean installed =
                sdkConfig.isInstalled();
        config.putBoolean(StringResolver.resolve(""), installed);
        // The flag defaults to true, so a config without this key takes the first branch.
        boolean modeTwo = config.optBoolean(
                StringResolver.resolve(""), true);

        String url;
        if (modeTwo) {
            config.putString(StringResolver.resolve(""), StringResolver.resolve(""));
            proto += StringResolver.resolve("");
            config.putString(
                    StringResolver.resolve(""), proto);
            String gatewayUrl = config.getString(StringResolver.resolve(""));
            // A non-empty gateway URL from config is used verbatim; only when it is empty or null
            // is the URL built from the auth address.
            if (!TextUtils.isEmpty(gatewayUrl)) {
                url = gatewayUrl;
            } else {
                String sid = sdkConfig.getAuthAddress();
                url = buildUrl(StringResolver.resolve(""),
                        sid, StringResolver.resolve(""));
            }
        } else {
            // In this branch the stored token from prefs is added to the params, and the token
            // address is used instead of the auth address.
            String token = Prefs.getString(StringResolver.resolve(""), "");
            rp.setToken(token);
            config.putString(StringResolver.resolve(""), StringResolver.resolve(""));
            proto += StringResolver.resolve("");
            config.putString(
                    StringResolver.resolve(""), proto);
            String sid = sdkConfig.getTokenAddress();
            url = buildUrl(StringResolver.resolve(""),
                    sid, StringResolver.resolve(""));
        }

        // Only mode 3 with a matching ip value sends with withInterface true, after
        // NetworkBinder.getInstance(ctx) has been created with the caller's Context; every other
        // case sends normally.
        if (mode == 3 && ip.equals(StringResolver.resolve(""))) {
            NetworkBinder.getInstance(ctx);
            DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + mode);
            sendRequest(url, request, true, config, callback);
        } else {
            DebugLog.debug(StringResolver.resolve(""), StringResolver.resolve("") + mode);
            sendRequest(url, request, false, config, callback);
        }
    }

    /**
     * Builds a session request with a nested extras object of device, network and IP details, then
     * posts it to the verify address.
     */
    public void requestVerify(final AuthConfig config, final FetchCallback callback) {
        SessionRequest request = new SessionRequest();
        SessionRequest.Builder builder = new SessionRequest.Builder();

        request.setSessionId(StringResolver.resolve(""));
        request.setSignature(config.getString(StringResolver.resolve("")));
        request.setTimestamp(config.getString(StringResolver.resolve("")));
        request.setNonce(SsoHelper.generateNonce());
        request.reset(DateUtils.currentTime());
        String mobile = config.getString(StringResolver.resolve(""));
        // Carrier text depends only on whether the config value equals the resolved constant; any
        // other value, including null, takes the else branch.
        if(StringResolver.resolve("").equals(mobile)) {
            request.setCarrier(StringResolver.resolve(""));
        } else {
            request.setCarrier(StringResolver.resolve(""));
        }
        request.setNetworkType(config.optString(StringResolver.resolve(""), StringResolver.resolve("")));
        request.setVersion(StringResolver.resolve(""));
        request.setChannel(config.getString(StringResolver.resolve("")));
        request.setMode(config.getString(StringResolver.resolve("")));
        request.setRegion(config.getString(StringResolver.resolve("")));
        // The device id is a signature over the fields set above, so it must stay the last field
        // set on the request itself.
        request.setDeviceId(request.buildSignature(config.getString(StringResolver.resolve(""))));

        builder.setSessionId(Prefs.getString(StringResolver.resolve(""), ""));
        builder.setNonce(DeviceInfo2.getOsVersion());
        builder.setTimestamp(DeviceInfo2.getModel());
        builder.setSignature(DeviceInfo2.getBrand());
        builder.setDeviceId(config.optString(StringResolver.resolve(""), ""));
        builder.setCarrier(StringResolver.resolve(""));
        // Network type is stored as text, e.g. 0 becomes "0".
        builder.setNetworkType(DeviceInfo2.getNetworkType(this.mContext) + "");
        builder.setVersion(IpUtils.getLocalIp(true));
        builder.setChannel(IpUtils.getLocalIps(false, false));
        SdkConfig sdkConfig = config.getSdkConfig();
        // Mode and region in the extras are each chosen from a boolean: SdkConfig.isModeEnabled
        // and NetworkChecker2.isAvailable.
        builder.setMode(sdkConfig.isModeEnabled() ? StringResolver.resolve("") : StringResolver.resolve(""));
        if(NetworkChecker2.isAvailable()) {
            builder.setRegion(StringResolver.resolve(""));
        } else {
            builder.setRegion(StringResolver.resolve(""));
        }
        // The builder is built only after all its fields are filled; later builder changes would
        // not reach the request.
        request.setExtras(builder.build());

        String sid = sdkConfig.getVerifyAddress();
        String url = buildUrl(StringResolver.resolve(""),
                sid, StringResolver.resolve(""));

        String proto = config.optString(StringResolver.resolve(""), "");
        proto += StringResolver.resolve("");
        config.putString(StringResolver.resolve(""), proto);

        config.putString(StringResolver.resolve(""), StringResolver.resolve(""));

        sendRequest(url, request, false, config, callback);
    }

    /**
     * Concatenates the request URL.
     */
    private String buildUrl(String contextPath, String appId, String actionPath) {
        // Joins prefix, separator, id and action path in that order with no encoding or null
        // check; a null id appears as the text "null" because of string concatenation.
        return contextPath + StringResolver.resolve("") + appId + actionPath;
    }

    /**
     * Send request to {@code url}, performing {@code callback} when finished.
     */
    public <T extends BaseRequest> void sendRequest(final String url, final T request,
                                                     boolean withInterface, final AuthConfig config, final FetchCallback callback) {
        // proto is read before the network check and passed through to HttpRequester at the end.
        String proto = config.getString(StringResolver.resolve(""));
        DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve("") + request.toJson().toString());
        // Network type 0 ends the call here: an error JSON is sent to the callback, if any, and no
        // HTTP request is made.
        if (DeviceInfo2.getNetworkType(this.mContext) == 0) {
            JSONObject errorJson = new JSONObject();
            try {
                errorJson.put(StringResolver.resolve(""), StringResolver.resolve(""));
                errorJson.put(StringResolver.resolve(""), StringResolver.resolve(""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve("") + errorJson.toString());
            if (callback != null) {
                callback.onFetched(StringResolver.resolve(""), StringResolver.resolve(""), errorJson);
            }
            return;
        }

        final JSONObject paramJson = new JSONObject();
        try {
            paramJson.put(StringResolver.resolve(""), config.getString(StringResolver.resolve("")));
            paramJson.put(StringResolver.resolve(""), config.getString(StringResolver.resolve("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequester httpRequester = new HttpRequester();
        // The anonymous callback owns a responded flag so that at most one of onError or onResult
        // reaches FetchCallback per request.
        httpRequester.execute(url, request, withInterface, new HttpRequester.ResultCallback() {
            private boolean responded = false;

            @Override
            public void onError(String errorMsg, String response) {
                if (!responded) {
                    responded = true;
                    DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve("") + errorMsg);
                    try {
                        // errorMsg must itself be JSON; a parse failure, or a missing code key, is
                        // caught below.
                        JSONObject json = new JSONObject(errorMsg);
                        String code;
                        // The code comes from the first key when present, otherwise from the
                        // second; getString throws if neither key exists.
                        if (json.has(StringResolver.resolve(""))) {
                            code = json.getString(StringResolver.resolve(""));
                        } else {
                            code = json.getString(StringResolver.resolve(""));
                        }

                        String desc = json.optString(StringResolver.resolve(""));

                        // When the NetUtils check passes and the URL lacks the resolved marker,
                        // the method returns with responded already true, so the caller's callback
                        // never fires for this request.
                        if (NetUtils.isEnabled(config.getString(StringResolver.resolve("")))) {
                            if (!url.contains(StringResolver.resolve(""))) {
                                return;
                            }
                        }
                        // The callback is not null-checked here; a null callback throws into the
                        // catch below and follows the same fallback path.
                        callback.onFetched(code, desc, json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // responded is cleared so the fallback onResult call is not blocked by its
                        // own guard; the raw response is passed along, but onResult does not put
                        // it into the JSON.
                        responded = false;
                        onResult(StringResolver.resolve(""), StringResolver.resolve(""), response);
                    }
                }
            }

            @Override
            public void onResult(String resultCode, String resultMsg, String response) {
                // Reached directly by HttpRequester or as the fallback from onError; the guard
                // lets the first of these through and drops the rest.
                if (!responded) {
                    responded = true;
                    JSONObject resultJSON = new JSONObject();

                    try {
                        resultJSON.put(StringResolver.resolve(""), resultCode);
                        resultJSON.put(StringResolver.resolve(""), resultMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    DebugLog.error(StringResolver.resolve(""), StringResolver.resolve("") + url + StringResolver.resolve("") + resultJSON.toString());
                    if (callback != null) {
                        // Same NetUtils and URL-marker gate as in onError: when it blocks, the
                        // result is logged but not delivered.
                        if (NetUtils.isEnabled(config.getString(StringResolver.resolve("")))) {
                            if (!url.contains(StringResolver.resolve(""))) {
                                return;
                            }
                        }

                        // The caller receives only a JSON holding the code and message, not the
                        // response body.
                        callback.onFetched(resultCode, resultMsg, resultJSON);
                    }
                }
            }
        }, StringResolver.resolve(""), proto, config);
    }
}
