package app.net.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.HttpRequester;
import app.sdk.core.device.DeviceInfo;
import app.sdk.core.device.TraceInfo;
import app.session.SessionManager;
import app.drawable.AppInfo;
import app.drawable.EnvironmentInfo;
import app.drawable.JsonMerger;
import app.drawable.Logger2;
import com.alipay.sdk.app.CacheSyncTask;
import com.alipay.sdk.app.report.NetworkTask;
import com.gardalix.StringResolver;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    public static final String KEY_ENABLED = StringResolver.resolve("");
    public static final String KEY_DATA    = StringResolver.resolve("");
    public static final String KEY_SIGN    = StringResolver.resolve("");
    public static final String KEY_TIME    = StringResolver.resolve("");
    public static final String KEY_VERSION = StringResolver.resolve("");
    public static final String KEY_CHANNEL = StringResolver.resolve("");

    public static final String KEY_SESSION = StringResolver.resolve("");
    public static final String KEY_APP     = StringResolver.resolve("");
    public static final String KEY_OS      = StringResolver.resolve("");

    public static final String KEY_PATH    = StringResolver.resolve("");

    public static final String KEY_BODY    = StringResolver.resolve("");
    public static final String KEY_PARAMS  = StringResolver.resolve("");
    public static final String KEY_RESULT  = StringResolver.resolve("");

    public static final String KEY_MODEL   = StringResolver.resolve("");

    public static final String KEY_ENVELOPE = StringResolver.resolve("");

    public static final String KEY_NAME    = StringResolver.resolve("");
    public static final String KEY_CONTENT = StringResolver.resolve("");

    protected boolean useCache    = true;
    protected boolean useDefaults = true;

    protected String getPath() {
        return StringResolver.resolve("");
    }

    protected abstract JSONObject buildJson() throws JSONException;

    protected Map<String, String> buildParams(boolean isCrypt, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_ENABLED, String.valueOf(isCrypt));
        params.put(KEY_SIGN,    StringResolver.resolve(""));
        params.put(KEY_TIME,    StringResolver.resolve(""));
        params.put(KEY_VERSION, StringResolver.resolve(""));
        params.put(KEY_CHANNEL, StringResolver.resolve(""));
        params.put(KEY_DATA,    FieldParser.buildSummary(tag));
        params.put(KEY_SESSION, StringResolver.resolve(""));
        return params;
    }

    protected String buildHeaders() throws JSONException {
        HashMap<String, String> headers = new HashMap<>();
        headers.put(KEY_MODEL, android.os.Build.MODEL);
        headers.put(KEY_APP,   StringResolver.resolve(""));
        headers.put(KEY_OS,    StringResolver.resolve(""));
        headers.put(KEY_PATH,  getPath());
        return buildBody(headers, new HashMap<String, String>());
    }

    protected static JSONObject buildEnvelope(String name, String content) throws JSONException {
        JSONObject result = new JSONObject();
        JSONObject node = new JSONObject();
        node.put(KEY_NAME,    name);
        node.put(KEY_CONTENT, content);
        result.put(KEY_ENVELOPE, node);
        return result;
    }

    protected static boolean isEnabled(HttpRequester.HttpResponse2 response) {
        return Boolean.valueOf(getHeaderValue(response, KEY_ENABLED));
    }

    protected static String getHeaderValue(HttpRequester.HttpResponse2 response, String key) {
        if (response == null || key == null) {
            return null;
        }
        java.util.Map<String, java.util.List<String>> heads = response.headers;
        if (heads == null) {
            return null;
        }
        java.util.List<String> vals = heads.get(key);
        if (vals == null) {
            return null;
        }
        return android.text.TextUtils.join(StringResolver.resolve(""), vals);
    }

    protected String buildBody(HashMap<String, String> header, HashMap<String, String> param) throws JSONException {
        JSONObject body = new JSONObject();
        JSONObject head = new JSONObject();
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                head.put(entry.getKey(), entry.getValue());
            }
        }

        if (param != null) {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            head.put(KEY_PARAMS, obj);
        }
        body.put(KEY_BODY, head);
        return body.toString();
    }

    private static boolean hasValidResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean ret = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject body = jsonObject.getJSONObject(KEY_BODY);
            if (body.has(KEY_PARAMS)) {
                JSONObject head = body.getJSONObject(KEY_PARAMS);
                String result = head.optString(KEY_RESULT, null);
                if (!TextUtils.isEmpty(result)) {
                    app.deviceinfo.DeviceInfo.setDeviceId(result);
                    ret = true;
                }
            }
        } catch (JSONException ex) {
            Logger2.logThrowable(ex);
        }

        return ret;
    }

    public ApiResult request(TraceInfo traceInfo, Context ctx) throws Throwable {
        return request(traceInfo, ctx, "");
    }

    public ApiResult request(TraceInfo traceInfo, Context ctx, String tag) throws Throwable {
        return requestWithKey(traceInfo, ctx, tag, AppInfo.getAppKey(ctx));
    }

    public ApiResult requestWithKey(TraceInfo traceInfo, Context ctx, String tag, String key) throws Throwable {
        return doRequest(traceInfo, ctx, tag, key, true);
    }

    protected ApiResult doRequest(
            TraceInfo traceInfo, Context ctx, String tag, String key, boolean deepRequest)
            throws Throwable {
        Logger2.logError(StringResolver.resolve(""), StringResolver.resolve("") + key);

        PayloadCodec dataWrapper = new PayloadCodec(useDefaults);
        ApiResult sentApiData = new ApiResult(buildHeaders(), buildPayload(traceInfo, tag, buildJson()));
        Map<String, String> bodyKey = buildParams(false, tag);
        String flag = bodyKey.get(StringResolver.resolve(""));
        RawResponse dataResponse = dataWrapper.encode(sentApiData, useCache, flag);

        Map<String, String> headKey = buildParams(dataResponse.isEncoded(), tag);
        HttpRequester.HttpResponse2 response = HttpRequester.execute(
                ctx,
                new HttpRequester.HttpRequest(key, headKey, dataResponse.getBody()));
        if (response == null) {
            throw new RuntimeException(StringResolver.resolve(""));
        }

        boolean enabled = isEnabled(response);
        byte[] body = response.body;
        RawResponse dataResponseReceive = new RawResponse(enabled, body);
        String flagReceive = bodyKey.get(StringResolver.resolve(""));
        ApiResult receiveApiData = dataWrapper.decode(dataResponseReceive, flagReceive);
        if (receiveApiData != null && hasValidResult(receiveApiData.getHeader()) && deepRequest) {
            //The result is valid and can also make another request
            return doRequest(traceInfo, ctx, tag, key, false);
        }
        return receiveApiData;
    }

    protected String buildPayload(TraceInfo traceInfo, String tag, JSONObject other) {
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        SessionManager sessionManager = SessionManager.getInstance(deviceInfo.getContext());
        JSONObject result = JsonMerger.merge(new JSONObject(), other);
        try {
            result.put(StringResolver.resolve(""), tag);
            result.put(StringResolver.resolve(""), sessionManager.getUserId());
            result.put(StringResolver.resolve(""), deviceInfo.getSdkCore().getDeviceInfo(traceInfo, sessionManager));
            result.put(StringResolver.resolve(""), EnvironmentInfo.anyPackageInstalled(traceInfo, deviceInfo.getContext(), CacheSyncTask.token));
            result.put(StringResolver.resolve(""), EnvironmentInfo.isPackageInstalled(deviceInfo.getContext()));
            result.put(StringResolver.resolve(""), StringResolver.resolve(""));
            result.put(StringResolver.resolve(""), deviceInfo.getUtdid());
            result.put(StringResolver.resolve(""), sessionManager.getAuthToken());
            result.put(StringResolver.resolve(""), app.deviceinfo.DeviceInfo.getAppVersion(deviceInfo.getContext()));
        } catch (Throwable ex) {
            NetworkTask.logException(
                    traceInfo,
                    StringResolver.resolve(""),
                    StringResolver.resolve(""),
                    ex);
            Logger2.logThrowable(ex);
        }
        return result.toString();
    }
}
