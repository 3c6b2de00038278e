/*
 * Builds a diagnostic report from values stored in an AuthConfig, SIM and device details, an
 * optional throwable and the shared RequestParams.errors list, then posts it in the background.
 * collectReport fills a RequestParams and hands its JSON to report, which saves the context and
 * config in fields and queues sendSingle on AsyncExecutor. sendSingle wraps the event in a
 * one-element array. sendBatch adds a signed header and builds the URL from the SdkConfig host.
 * post sends it with HttpRequester and keeps a failure counter in Prefs that resets on success
 * and, at the configured limit, resets and stores a timestamp.
 */
package com.cmic.sso.wy.report;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardalix.StringResolver;
import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.settings.SdkConfig;
import com.cmic.sso.wy.auth.FetchCallback;
import com.cmic.sso.wy.payload.BaseRequest;
import com.cmic.sso.wy.payload.ReportPayload;
import com.cmic.sso.wy.util.AsyncExecutor;
import com.cmic.sso.wy.util.ConfigManager;
import com.cmic.sso.wy.util.DateUtils;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.DeviceInfo2;
import com.cmic.sso.wy.util.HttpRequester;
import com.cmic.sso.wy.util.NetworkChecker2;
import com.cmic.sso.wy.util.Prefs;
import com.cmic.sso.wy.util.SimInfo;
import com.cmic.sso.wy.util.SsoHelper;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {

    /**
     * Set by report and read later by sendBatch and post on the background task, so it holds the
     * config of the most recent report call.
     */
    private AuthConfig config;
    private Context context;

    /**
     * Any exception thrown while building the report, including JSONException or a null config, is
     * caught at the end and only printed, so nothing is sent for that call.
     */
    public void collectReport(Context context, String serial, final AuthConfig config, Throwable throwable){
        this.context=context;
        try {
            RequestParams request = new RequestParams();
            JSONObject params = new JSONObject();
            params.put(StringResolver.resolve(""), serial);
            params.put(StringResolver.resolve(""), config.getString(StringResolver.resolve(""), null));
            JSONObject deviceInfo = new JSONObject();

            request.setSdkVersion("" + DeviceInfo2.getNetworkType(this.context));
            deviceInfo.put(StringResolver.resolve(""), config.getValue(StringResolver.resolve("")));
            deviceInfo.put(StringResolver.resolve(""), config.getValue(StringResolver.resolve("")));
            // Each branch picks a different resolved literal for the model according to a stored
            // flag, which defaults to false when absent.
            if(config.getBoolean(StringResolver.resolve(""), false)){
                request.setModel(StringResolver.resolve(""));
            }else{
                request.setModel(StringResolver.resolve(""));
            }
            // The stored value is compared against two resolved literals in turn; when neither
            // matches, the last branch supplies a default.
            if(StringResolver.resolve("").equals(config.getValue(StringResolver.resolve("")))){
                request.setOs(StringResolver.resolve(""));
            }else if(StringResolver.resolve("").equals(config.getValue(StringResolver.resolve("")))){
                request.setOs(StringResolver.resolve(""));
            }else{
                request.setOs(StringResolver.resolve(""));
            }
            request.setAppId(config.getValue(StringResolver.resolve("")));
            request.setMcc(config.getValue(StringResolver.resolve("")));
            // The IMSI and the SIM operator read through SimInfo go into the sign and timestamp
            // slots of the request.
            request.setSign(SimInfo.getImsi(this.context));
            request.setTimestamp(SimInfo.getSimOperator(this.context));
            request.setUrlPrefix(config.getValue(StringResolver.resolve("")));
            request.setErrorDetail(DeviceInfo2.getApnName(this.context));
            request.setErrorCode(config.getValue(StringResolver.resolve("")));
            request.setImsi(StringResolver.resolve(""));
            request.setVersion(StringResolver.resolve(""));
            request.setToken(config.getValue(StringResolver.resolve("")));
            request.setClientType(config.getValue(StringResolver.resolve("")));
            String authType;
            if(config.getBoolean(StringResolver.resolve(""), false)){
                authType = StringResolver.resolve("");
            }else{
                authType = StringResolver.resolve("");
            }
            request.setAuthType(authType);
            long currentTime = System.currentTimeMillis();
            request.setDeviceId(DateUtils.formatTime(currentTime));
            request.setImei(""+(currentTime- config.getTime(StringResolver.resolve(""))));
            // Each of these three stored strings is read and then overwritten with an empty
            // string, so a value goes into at most one report until it is stored again.
            String expiredJson = config.getString(StringResolver.resolve(""), "");
            request.setNonce(expiredJson);
            config.putString(StringResolver.resolve(""), "");
            request.setSerial(config.getString(StringResolver.resolve(""), ""));
            config.putString(StringResolver.resolve(""), "");
            request.setMnc(config.getString(StringResolver.resolve(""), ""));
            config.putString(StringResolver.resolve(""), "");
            request.setNetworkType(""+config.getLong(StringResolver.resolve(""), 0L));
            request.setPkg(config.getString(StringResolver.resolve(""), ""));
            // A stored int of 0, which is also the default when absent, falls back to the network
            // type from DeviceInfo2; any other value is sent as the SDK version itself.
            if(config.getInt(StringResolver.resolve(""), 0) == 0){
                request.setSdkVersion("" + DeviceInfo2.getNetworkType(this.context));
            }else{
                request.setSdkVersion("" + config.getInt(StringResolver.resolve(""), 0));
            }
            request.setBrand(config.getValue(StringResolver.resolve("")));
            request.setChannel(DeviceInfo2.getBrand());
            request.setManufacturer(DeviceInfo2.getModel());
            request.setScreen(DeviceInfo2.getOsVersion());
            request.setIp(config.getValue(StringResolver.resolve("")));
            request.setUid(serial);

            // The operator field depends only on whether NetworkChecker2 reports a connection.
            String operator = NetworkChecker2.isConnected() ? StringResolver.resolve("") : StringResolver.resolve("");
            request.setOperator(operator);
            request.setAppName(config.getString(StringResolver.resolve(""), StringResolver.resolve("")));
            // Elapsed milliseconds since a stored time, with 0 when absent; for example, a stored
            // 1000 and a current time of 5000 give "4000", while no stored value gives the full
            // epoch time.
            request.setImei(""+ (System.currentTimeMillis()- config.getLong(StringResolver.resolve(""), (long)0)));

            JSONArray items = null;
            // The throwable becomes one item: its toString plus its frames, each prefixed with a
            // newline, so two frames A and B give "\nA\nB".
            if(null != throwable){
                items = new JSONArray();
                JSONObject item = new JSONObject();
                StringBuffer stack = new StringBuffer();
                for(StackTraceElement ste:throwable.getStackTrace()){
                    stack.append("\n");
                    stack.append(ste.toString());
                }
                item.put(StringResolver.resolve(""), throwable.toString());
                item.put(StringResolver.resolve(""), stack.toString());
                items.put(item);
            }
            // Errors collected elsewhere are sent along and then cleared
            if(RequestParams.errors.size() > 0){
                if(items == null){
                    items = new JSONArray();
                }
                // Each throwable queued in the static list is turned into an item in the same form
                // as the passed-in throwable, placed after it in the array.
                Iterator<Throwable> it = RequestParams.errors.iterator();
                while(it.hasNext()){
                    Throwable t = it.next();
                    StringBuffer stack = new StringBuffer();
                    JSONObject item = new JSONObject();
                    for(StackTraceElement ste:t.getStackTrace()){
                        stack.append("\n");
                        stack.append(ste.toString());
                    }
                    item.put(StringResolver.resolve(""), t.toString());
                    item.put(StringResolver.resolve(""), stack.toString());
                    items.put(item);
                }
                // The list is emptied here, before report queues the send, so the outcome of the
                // post does not affect it.
                RequestParams.errors.clear();
            }
            // Items are attached only when at least one exists, so a report without errors carries
            // no items field.
            if(items != null && items.length() > 0){
                request.setItems(items);
            }
            String callbackUrl = Prefs.getString(StringResolver.resolve(""), "");
            request.setCallbackUrl(callbackUrl);
            // ConfigManager is looked up from the context passed to this call, not from the stored
            // field.
            request.setRedirectUri(ConfigManager.getInstance(context).getRedirectUri());


            DebugLog.error(StringResolver.resolve(""),
                    StringResolver.resolve("") + request.toJson());
            // toJson is called again here, so the logged JSON and the sent JSON come from separate
            // calls.
            report(this.context, request.toJson(), config);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The fields are assigned before the task is queued because sendBatch and post read config
     * from the field rather than from a parameter.
     */
    public void report(Context context, JSONObject json, final AuthConfig config){
        this.config = config;
        this.context = context;
        final JSONObject item = json;
        AsyncExecutor.execute(new AsyncExecutor.Task() {
            @Override
            protected void runTask() {
                sendSingle(item);
            }
        });
    }

    /**
     * The callback has an empty body, so the server result and any failure are not passed back to
     * the caller of report.
     */
    private void sendSingle(JSONObject json){
        JSONArray array = new JSONArray();
        array.put(json);
        sendBatch(array, new FetchCallback() {
            @Override
            public void onResult(String resultCode, String msg, JSONObject terminalInfo) {

            }
        });
    }

    /**
     * Wraps the events in a report payload with its header and posts it.
     */
    private void sendBatch(JSONArray array, final FetchCallback callback){
        ReportPayload request = new ReportPayload();
        ReportPayload.EventList eventList = new ReportPayload.EventList();
        ReportPayload.DeviceInfo deviceInfo = new ReportPayload.DeviceInfo();
        // A fresh random UUID without dashes and the current time go into every header, so two
        // sends never share the same header values.
        String deviceId = SsoHelper.randomUuidNoDashes();
        deviceInfo.setModel(deviceId);
        deviceInfo.setOsName(DateUtils.getCurrentTime());
        deviceInfo.setBrand(config.getString(StringResolver.resolve(""), ""));
        deviceInfo.setDeviceId(StringResolver.resolve(""));
        // The signature is computed from the header fields already set, so the setters above must
        // run before this call.
        deviceInfo.setSerial(deviceInfo.sign());
        // sendSingle never passes null, but the guard keeps the payload valid with an empty event
        // list.
        if(null == array){
            array = new JSONArray();
        }
        eventList.setEvents(array);
        request.setEventList(eventList);
        request.setDeviceInfo(deviceInfo);
        final SdkConfig sdkConfig = config.getSdkConfig();
        // The target URL is the SdkConfig host between two resolved literals.
        String url = StringResolver.resolve("") + sdkConfig.getHost() + StringResolver.resolve("");
        post(url, request, callback);
    }

    private <T extends BaseRequest> void post(final String url, T payload, final FetchCallback callback) {
        DebugLog.error(StringResolver.resolve(""),
                StringResolver.resolve("") + url +
                        StringResolver.resolve("") + payload.toJson().toString());
        HttpRequester request = new HttpRequester();
        request.send(url, payload, false, new HttpRequester.ResultCallback() {
            @Override
            public void onSuccess(String resultCode, String msg) {
                DebugLog.error(StringResolver.resolve(""),
                        StringResolver.resolve("") + url +
                                StringResolver.resolve("") + resultCode);
                // Any response that reaches this callback resets the stored failure counter to 0
                // before the body is checked.
                SharedPreferences.Editor editor = Prefs.edit();
                editor.putInt(StringResolver.resolve(""), 0);
                editor.commit();
                try {
                    // If the response is not valid JSON, or the callback throws, the error is
                    // printed and the same listener's onFailure runs with msg as its exception
                    // text.
                    JSONObject ret = new JSONObject(resultCode);
                    String code = ret.optString(StringResolver.resolve(""));
                    String message = ret.optString(StringResolver.resolve(""));
                    callback.onResult(code, message , ret);
                }catch(Exception e){
                    e.printStackTrace();
                    onFailure(StringResolver.resolve(""), StringResolver.resolve(""), msg);
                }
            }

            @Override
            public void onFailure(String resultCode, String message, String exception) {
                final SdkConfig forwardSdkConfig = config.getSdkConfig();
                // Counts failures; at the limit the counter resets and the time is stored
                if(forwardSdkConfig.getSuspendDuration() != 0 && forwardSdkConfig.getMaxFailures() != 0){
                    int errors = Prefs.getInt(
                            StringResolver.resolve(""), 0);
                    errors++;
                    SharedPreferences.Editor editor = Prefs.edit();
                    if (errors >= forwardSdkConfig.getMaxFailures()) {
                        editor.putInt(StringResolver.resolve(""), 0);
                        long currentTimestamp = System.currentTimeMillis();
                        editor.putLong(StringResolver.resolve(""), currentTimestamp);
                    } else {
                        editor.putInt(StringResolver.resolve(""), errors);
                    }
                    editor.commit();
                }
                // The failure result carries only the code and message; the exception text is not
                // included.
                JSONObject failResult = new JSONObject();
                try {
                    failResult.put(StringResolver.resolve(""), resultCode);
                    failResult.put(StringResolver.resolve(""), message);
                }catch(JSONException e){
                    e.printStackTrace();
                }
                DebugLog.error(StringResolver.resolve(""),
                        StringResolver.resolve("") + url
                                + StringResolver.resolve("") + failResult.toString());
                // Only this path checks for a null callback; the success path calls it directly.
                if(null != callback) {
                    callback.onResult(resultCode, message, failResult);
                }
            }
        }, StringResolver.resolve(""), config.getString(StringResolver.resolve(""), ""), config);
    }

}
