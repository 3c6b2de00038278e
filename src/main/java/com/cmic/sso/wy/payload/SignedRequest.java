/*
 * Builds an encrypted request. RequestParams gathers app, device and network values, joins them
 * into one string in toString, and can digest a subset of them in sign. SignedRequest.toJson puts
 * the wrapped key held in clientId under one key and, under another, the AES encryption of that
 * string with token as the key, then logs the payload. setConfigValue and setConvertedValue are
 * other names for setToken and setClientId. params and the token must be set before toJson, since
 * params.toString() is called without a null check.
 */
package com.cmic.sso.wy.payload;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.util.AesCipher;
import com.cmic.sso.wy.util.CryptoUtil;
import com.cmic.sso.wy.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequest extends BaseRequest {

    private RequestParams params;
    private String token;
    private String clientId;

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** The request's AES key, which encrypts its parameters. */
    public void setConfigValue(String key) {
        setToken(key);
    }

    /** The AES key wrapped for the gateway. */
    public void setConvertedValue(String wrappedKey) {
        setClientId(wrappedKey);
    }

    @Override
    public JSONObject toJson() {
        // The two puts sit in separate try blocks. A failure on the wrapped key returns at once,
        // before any encryption. A failure on the encrypted part returns an object holding only
        // the wrapped key. Only the fully built payload reaches the debug log.
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringResolver.resolve(""), clientId);
        } catch (JSONException e) {
            e.printStackTrace();
            return payload;
        }

        // 加密请求参数
        try {
            // params.toString() is the plaintext, so a value added to RequestParams reaches the
            // request only if toString includes it.
            payload.put(StringResolver.resolve(""), AesCipher.encrypt(token, this.params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return payload;
        }

        // The logged text holds the wrapped key and the ciphertext, not the plaintext parameters.
        DebugLog.error(StringResolver.resolve(""), payload.toString());
        return payload;
    }

    public RequestParams getParams() {
        return this.params;
    }

    /**
     * Holds request values as strings that start empty, so concatenation in sign and toString adds
     * nothing for an unset field. The exceptions are extra, which stays null until setExtra is
     * called, and imei and iccid, whose setters store null as given; in those cases the text null
     * is written. suffix starts null, but toString appends it only when it is non-empty.
     */
    public static class RequestParams {
        private String appName = "";
        private String appVersion = "";
        private String imsi = "";
        private String phoneModel = "";
        private String osVersion = "";
        private String networkType = "";
        private String screenSize = "";
        private String timezone = "";
        private String language = "";
        private String userAgent = "";
        private String referer = "";
        private String channel = "";
        private String mac = "";
        private String pid = "";
        private String ssid = "";
        private String deviceId = "";
        private String sdkVersion = "";
        private String sdkToken = "";
        private String sessionKey = "";
        private String requestId = "";
        private String traceId = "";
        private String extraInfo = "";
        private String bundleId = "";
        private String callback = "";
        private String pkgName = "";
        private String packageSign = "";
        private String bssid = "";
        private String extra;
        private String imei = "";
        private String iccid = "";
        private String suffix = null;

        /**
         * Concatenates 28 values in a fixed order with no separators and digests the result with
         * CryptoUtil.digest. The nonce argument, not the field set by setNonce, goes between
         * deviceId and sdkVersion. appName, pid, extra and suffix are left out, so setSign, which
         * writes extra, never changes the digest. userAgent and referer enter in their URL-encoded
         * form.
         */
        public String sign(String nonce) {
            String signStr = appVersion +
                    imsi +
                    phoneModel +
                    osVersion +
                    networkType +
                    screenSize +
                    timezone +
                    language +
                    userAgent +
                    referer +
                    channel +
                    mac +
                    ssid +
                    deviceId +
                    nonce +
                    sdkVersion +
                    sdkToken +
                    sessionKey +
                    requestId +
                    traceId +
                    extraInfo +
                    bundleId +
                    callback +
                    pkgName +
                    packageSign +
                    bssid +
                    imei +
                    iccid;

            return CryptoUtil.digest(signStr);
        }

        // the requester's names for the parameters; those without a field of their own are kept aside
        private String messageType = "";
        private String ip = "";
        private String mode = "";
        private String brand = "";
        private String clientType = "";
        private String nonce = "";
        private String timestamp = "";
        private String region = "";

        /**
         * These setters let callers use their own names. setAppId writes appName just as
         * setAppName does, so whichever is called later wins. setSign stores into extra, which
         * toString includes and sign leaves out. setToken here fills sdkToken, not the AES key of
         * SignedRequest. setModel and setPackageSignature route through setPhoneModel and
         * setPackageSign. The eight fields from messageType to region are read by neither sign nor
         * toString.
         */
        public void setVersion(String version) { this.sdkVersion = nullToEmpty(version); }
        public void setAppId(String appId) { this.appName = nullToEmpty(appId); }
        public void setPackageName(String packageName) { this.pkgName = nullToEmpty(packageName); }
        public void setPackageSignature(String signature) { setPackageSign(signature); }
        public void setConfigInfo(String info) { this.extraInfo = nullToEmpty(info); }
        public void setTraceId(String traceId) { this.traceId = nullToEmpty(traceId); }
        public void setModel(String model) { setPhoneModel(model); }
        public void setToken(String token) { this.sdkToken = nullToEmpty(token); }
        public void setSign(String sign) { setExtra(sign); }
        public String computeSign(String nonce) { return sign(nonce); }
        public void setMessageType(String messageType) { this.messageType = nullToEmpty(messageType); }
        public void setIp(String ip) { this.ip = nullToEmpty(ip); }
        public void setMode(String mode) { this.mode = nullToEmpty(mode); }
        public void setBrand(String brand) { this.brand = nullToEmpty(brand); }
        public void setClientType(String clientType) { this.clientType = nullToEmpty(clientType); }
        public void setNonce(String nonce) { this.nonce = nullToEmpty(nonce); }
        public void setTimestamp(String timestamp) { this.timestamp = nullToEmpty(timestamp); }
        public void setRegion(String region) { this.region = nullToEmpty(region); }

        public void setImsi(String imsi) {
            this.imsi = nullToEmpty(imsi);
        }

        public void setPackageSign(String packageSign) {
            this.packageSign = nullToEmpty(packageSign);
        }

        public void setBssid(String bssid) {
            this.bssid = nullToEmpty(bssid);
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = nullToEmpty(phoneModel);
        }

        public void setMac(String mac) {
            this.mac = nullToEmpty(mac);
        }

        public void setNetworkType(String networkType) {
            this.networkType = nullToEmpty(networkType);
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        /**
         * Stores the URL-encoded form, so both toString and sign carry it. URLEncoder turns a
         * space into +, so Linux x86 is stored as Linux+x86. The charset name comes from
         * StringResolver.resolve; if the platform rejects it, the raw value is kept instead.
         */
        public void setUserAgent(String userAgent) {
            String safeUA = nullToEmpty(userAgent);
            try {
                this.userAgent = URLEncoder.encode(safeUA, StringResolver.resolve(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.userAgent = safeUA;
            }
        }

        /**
         * Uses the same encoding and fallback as setUserAgent.
         */
        public void setReferer(String referer) {
            String safeReferer = nullToEmpty(referer);
            try {
                this.referer = URLEncoder.encode(safeReferer, StringResolver.resolve(""));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.referer = safeReferer;
            }
        }

        public void setChannel(String channel) {
            this.channel = nullToEmpty(channel);
        }

        public void setSsid(String ssid) {
            this.ssid = nullToEmpty(ssid);
        }

        public void setLanguage(String language) {
            this.language = nullToEmpty(language);
        }

        public void setTimezone(String timezone) {
            this.timezone = nullToEmpty(timezone);
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = nullToEmpty(appVersion);
        }

        public void setExtra(String extra) {
            this.extra = nullToEmpty(extra);
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = nullToEmpty(osVersion);
        }

        public void setCallback(String callback) {
            this.callback = nullToEmpty(callback);
        }

        /**
         * suffix is kept as given, null included; toString decides whether to use it.
         */
        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = nullToEmpty(deviceId);
        }

        public void setAppName(String appName) {
            this.appName = nullToEmpty(appName);
        }

        @Override
        public String toString() {
            // Joins the values in a fixed order with strings from StringResolver.resolve between
            // them. After mac, three resolved strings come in a row before pid. appName, which
            // sign skips, comes first here, and extra is included even though sign leaves it out.
            // This string is what SignedRequest encrypts, so changing its order changes what the
            // gateway receives.
            String result = appName +
                    StringResolver.resolve("") +
                    appVersion +
                    StringResolver.resolve("") +
                    imsi +
                    StringResolver.resolve("") +
                    phoneModel +
                    StringResolver.resolve("") +
                    osVersion +
                    StringResolver.resolve("") +
                    networkType +
                    StringResolver.resolve("") +
                    screenSize +
                    StringResolver.resolve("") +
                    timezone +
                    StringResolver.resolve("") +
                    language +
                    StringResolver.resolve("") +
                    userAgent +
                    StringResolver.resolve("") +
                    referer +
                    StringResolver.resolve("") +
                    channel +
                    StringResolver.resolve("") +
                    mac +
                    StringResolver.resolve("") +
                    StringResolver.resolve("") +
                    StringResolver.resolve("") +
                    pid +
                    StringResolver.resolve("") +
                    ssid +
                    StringResolver.resolve("") +
                    deviceId +
                    StringResolver.resolve("") +
                    sdkVersion +
                    StringResolver.resolve("") +
                    sdkToken +
                    StringResolver.resolve("") +
                    sessionKey +
                    StringResolver.resolve("") +
                    requestId +
                    StringResolver.resolve("") +
                    traceId +
                    StringResolver.resolve("") +
                    extraInfo +
                    StringResolver.resolve("") +
                    bundleId +
                    StringResolver.resolve("") +
                    callback +
                    StringResolver.resolve("") +
                    pkgName +
                    StringResolver.resolve("") +
                    packageSign +
                    StringResolver.resolve("") +
                    bssid +
                    StringResolver.resolve("") +
                    extra +
                    StringResolver.resolve("") +
                    imei +
                    StringResolver.resolve("") +
                    iccid;

            // TextUtils.isEmpty is true for both null and the empty string, so the suffix and one
            // more resolved string are added only when the suffix has at least one character.
            if (!TextUtils.isEmpty(this.suffix)) {
                result = result + StringResolver.resolve("") + this.suffix;
            }

            return result;
        }

        /**
         * Turns null into the empty string, so unset input adds nothing to the joined strings
         * instead of the text null.
         */
        private String nullToEmpty(String value) {
            return value == null ? "" : value;
        }
    }
}
