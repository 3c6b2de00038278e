/*
 * Collects device, app, network, signing and error details for one request and turns them into a
 * flat JSON object. Callers fill the private fields through the setters in any order, then call
 * toJson, which reads every field at that moment and writes each one under a key taken from
 * StringResolver.resolve. The class extends BaseRequest and overrides toJson. A field left null is
 * dropped from the output, while the error fields and the URL prefix start non-null, so their keys
 * are written even when no setter ran.
 */
package com.cmic.sso.wy.report;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.payload.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class RequestParams extends BaseRequest {
    
    /**
     * A static list, so one instance is shared by every RequestParams object and it lives as long
     * as the class is loaded.
     */
    public static ArrayList<Throwable> errors = new ArrayList<Throwable>();
    
    
    private String appId = null;
    
    private String sign = null;  /**加签值*/
    private String timestamp = null; /**访问时间戳*/
    private String imsi = null;  /**IMSI*/

    private String version = null;  /**版本号*/

    private String token = null;
    private String clientType = null;

    private String deviceId = null;  /**设备ID*/

    private String imei = null;  /**IMEI*/

    private String os = null;  /**操作系统*/

    private String nonce = null;

    private String serial = null;

    private String mnc = null;  /**移动网络码(Mobile Network Code)*/

    private String networkType = null;  /**网络类型*/

    private String model = null;  /**设备型号*/

    /**
     * Nested array that toJson places as a single value, not flattened into the top-level keys.
     */
    private JSONArray items = null;
    /**数据项*/

    @SuppressWarnings("FieldCanBeLocal")
    private String pkg = null;   /**包名*/

    private String sdkVersion = null;  /**SDK版本号*/

    private String brand = null;  /**手机品牌*/



    private String channel = null;  /**渠道号*/

    private String manufacturer = null;  /**生产商*/

    private String screen = null;  /**分辨率*/

    private String ip = null;   /**ip地址*/

    private String uid = null;

    /**
     * Nested object that toJson stores under its own key, next to the flat string fields.
     */
    private JSONObject extra = null;  /**额外信息*/

    private String mcc = null;  /**移动国家码*/

    private String operator = null;  /**运营商*/

    private String appName = null;  /**Application名称*/

    /**
     * Has no initializer, but as an object field it starts null like the others, so it is omitted
     * until setAuthType runs.
     */
    private String authType;  /**认证类型*/
    private String callbackUrl = null;  /**回调*/

    private String redirectUri = null;  /**认证后的跳转页*/

    @SuppressWarnings("FieldCanBeLocal")
    private String urlPrefix = StringResolver.resolve(""); /**URL*/
    /**
     * Starts as an empty string rather than null, so toJson always writes this key even when no
     * error was recorded.
     */
    private String errorDetail = "";  /**错误具体原因*/
    private String errorCode = "";  /**错误代码*/

    /**设备ID*/
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * Package-private, unlike most setters, so only code in this package can record an error
     * reason.
     */
    void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**加签值*/
    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**渠道号*/
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Package-private, so code outside this package cannot replace the prefix set when the object
     * was built.
     */
    void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
    
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
    
    public void setModel(String model) {
        this.model = model;
    }
    
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
    
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    
    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
    
    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    /**
     * Builds a new JSONObject on every call, so later setter calls change only later results.
     */
    @Override
    public JSONObject toJson() {

        JSONObject result = new JSONObject();

        try {
            // In org.json, putting a null value removes the key, so any field whose setter was
            // never called, or was given null, leaves its key out of the result.
            result.put(StringResolver.resolve(""), appId);  /**应用ID*/
            result.put(StringResolver.resolve(""), clientType);
            result.put(StringResolver.resolve(""), deviceId);  /**设备ID*/
            result.put(StringResolver.resolve(""), os);  /**操作系统*/
            result.put(StringResolver.resolve(""), model);  /**设备型号*/
            result.put(StringResolver.resolve(""), imsi);  /**IMSI*/
            result.put(StringResolver.resolve(""), sdkVersion);  /**SDK版本号*/
            result.put(StringResolver.resolve(""), brand);  /**手机品牌*/
            result.put(StringResolver.resolve(""), manufacturer);  /**生产商*/
            result.put(StringResolver.resolve(""), screen);  /**分辨率*/
            result.put(StringResolver.resolve(""), pkg);  /**包名*/
            result.put(StringResolver.resolve(""), ip);   /**ip地址*/
            // Stores the JSONArray as one value; a null array drops the key, like the string
            // fields.
            result.put(StringResolver.resolve(""), items);  /**数据项*/
            result.put(StringResolver.resolve(""), sign);  /**加签值*/
            result.put(StringResolver.resolve(""), timestamp);
            result.put(StringResolver.resolve(""), serial);
            result.put(StringResolver.resolve(""), nonce);
            result.put(StringResolver.resolve(""), mnc);  /**移动网络码(Mobile Network Code)*/
            // Stores the extra JSONObject as a nested value under one key instead of merging its
            // entries into the top level.
            result.put(StringResolver.resolve(""), extra);  /**额外信息*/
            result.put(StringResolver.resolve(""), mcc);  /**移动国家码*/
            result.put(StringResolver.resolve(""), channel);  /**渠道号*/
            result.put(StringResolver.resolve(""), uid);
            result.put(StringResolver.resolve(""), operator);  /**运营商*/
            result.put(StringResolver.resolve(""), appName);  /**Application名称*/
            result.put(StringResolver.resolve(""), imei);  /**IMEI*/
            result.put(StringResolver.resolve(""), networkType);  /**网络类型*/
            result.put(StringResolver.resolve(""), version);  /**版本号*/
            result.put(StringResolver.resolve(""), token);
            result.put(StringResolver.resolve(""), authType);  /**认证类型*/
            result.put(StringResolver.resolve(""), callbackUrl);  /**回调*/
            result.put(StringResolver.resolve(""), redirectUri);  /**认证后的跳转页*/
            result.put(StringResolver.resolve(""), urlPrefix);  /**URL*/
            // These two fields default to "", so their keys appear in every result, unlike fields
            // that default to null.
            result.put(StringResolver.resolve(""), errorDetail);  /**错误具体原因*/
            result.put(StringResolver.resolve(""), errorCode);  /**错误代码*/
                
        } catch (JSONException e) {
            // The exception is only printed, so the method returns normally and the caller gets no
            // signal that a put failed.
            e.printStackTrace();
        }
        
        // If a put threw, the result holds only the keys written before the failing call, because
        // the rest of the try block is skipped.
        return result;
    }

}
