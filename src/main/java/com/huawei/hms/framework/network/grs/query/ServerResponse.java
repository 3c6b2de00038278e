/*
 * Holds the result of one server request and, when built from an HTTP status, parses it at
 * construction. For HTTP 200 the headers give an expiry, for HTTP 503 they give a max age, and the
 * JSON body yields a result code, a payload and error details. A response built from an exception
 * skips parsing and keeps the defaults (response code 0, result code 2, error code 9001), so
 * isSuccess is false. URL, request type and start and end times are set afterwards through public
 * setters, and GrsReporter reads them back through the getters.
 */
package com.huawei.hms.framework.network.grs.query;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server response holder
 */
public class ServerResponse {
    private static final String TAG = "";

    private int responseCode = 0;

    private String url;

    private String body;

    private Map<String, List<String>> headers;

    private byte[] rawData;

    /**
     * Result code 2 marks failure; parseBody keeps the body's return code only when that code is
     * 1, or 0 with a detail marker.
     */
    private int resultCode = 2;

    private int errorCode = 9001;

    private String errorMessage = "";

    /**
     * Absolute expiry in epoch milliseconds, stored as text; it stays empty unless a 200 response
     * with headers is parsed.
     */
    private String expireTime = "";

    /**
     * Max age in milliseconds, set only from a 503 response; it is 0 when the header is absent or
     * unparsable.
     */
    private long maxAge = 0L;

    private Exception exception;

    private long costTime;

    private int requestType;

    private long startTimeMillis;

    private long endTimeMillis;

    private String detail = "";

    public ServerResponse(int code, Map<String, List<String>> head, byte[] raw, long cost) {
        this.responseCode = code;
        this.headers = head;
        this.rawData = raw;
        this.costTime = cost;
        parseResponse();
    }

    public ServerResponse(Exception e, long cost) {
        this.exception = e;
        this.costTime = cost;
    }

    /**
     * If the first looked-up header is present, only the number after a marker in its value is
     * used. Otherwise a date header is compared with a reference date header, or with now when
     * that is absent. With neither header, seconds stays 0 and is clamped below.
     */
    private void parseExpireTime(Map<String, String> headers) throws JSONException {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, StringResolver.resolve(""));
            return;
        }
        long seconds = 0;
        if (headers.containsKey(StringResolver.resolve(""))) {
            String headerValue = headers.get(StringResolver.resolve(""));
            if (!TextUtils.isEmpty(headerValue) && headerValue.contains(StringResolver.resolve(""))) {
                int index = headerValue.indexOf(StringResolver.resolve("")) + StringResolver.resolve("").length();
                try {
                    // The text after the marker must be a whole long; anything else leaves seconds
                    // at 0, which the clamp below turns into the default.
                    seconds = Long.parseLong(headerValue.substring(index));
                    Logger.v(TAG, StringResolver.resolve(""), seconds);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringResolver.resolve(""), e);
                }
            }
        } else if (headers.containsKey(StringResolver.resolve(""))) {
            String expire = headers.get(StringResolver.resolve(""));
            Logger.v(TAG, StringResolver.resolve(""), expire);

            String expireFmt = StringResolver.resolve("");
            DateFormat dtFmt = new SimpleDateFormat(expireFmt, Locale.ROOT);

            String date = null;
            if (headers.containsKey(StringResolver.resolve(""))) {
                date = headers.get(StringResolver.resolve(""));
            }

            try {
                Date expireDate = dtFmt.parse(expire);
                // if the reference date is empty, use the current time
                Date dateTime = TextUtils.isEmpty(date) ? new Date() : dtFmt.parse(date);
                // The difference is truncated to whole seconds; an expiry before the reference
                // date gives a negative value that the clamp replaces.
                seconds = (expireDate.getTime() - dateTime.getTime()) / 1000;
            } catch (ParseException e) {
                Logger.w(TAG, StringResolver.resolve(""), e);
            }
        } else {
            Logger.i(TAG, StringResolver.resolve(""));
        }

        // The maximum value with ExpireTime is 30 days
        if (seconds <= 0 || seconds > 2592000) {
            // default cache time 24 hours
            seconds = 86400;
        }

        // For example, 3600 seconds is kept and gives an expiry of now plus 3,600,000 ms, while 0
        // or 3,000,000 seconds both become 86,400 and give now plus 86,400,000 ms.
        long maxAgeMillis = 1000 * seconds;
        Logger.v(TAG, StringResolver.resolve(""), maxAgeMillis);
        setExpireTime(String.valueOf(maxAgeMillis + System.currentTimeMillis()));
    }

    /**
     * a response code which has been parsed from the original server response
     * 
     */
    private void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Reads a plain seconds count from one header with no clamp, so a missing, empty or unparsable
     * value gives 0 and a negative one stays negative; 30 seconds becomes 30,000 ms.
     */
    private void parseMaxAge(Map<String, String> headers) throws JSONException {
        if (headers == null || headers.size() <= 0) {
            Logger.w(TAG, StringResolver.resolve(""));
            return;
        }
        long seconds = 0;
        if (headers.containsKey(StringResolver.resolve(""))) {
            String headerValue = headers.get(StringResolver.resolve(""));
            if (!TextUtils.isEmpty(headerValue)) {
                try {
                    seconds = Long.parseLong(headerValue);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, StringResolver.resolve(""), e);
                }

            }
        }
        long maxAgeMillis = 1000 * seconds;
        Logger.v(TAG, StringResolver.resolve(""), maxAgeMillis);
        setMaxAge(maxAgeMillis);
    }

    private void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    private void setBody(String body) {
        this.body = body;
    }

    private void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    private void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void parseResponse() {
        parseHeaders();
        parseBody();
    }

    private void parseHeaders() {
        // Headers matter only for HTTP 200 and 503; any other status keeps the default expiry and
        // max age.
        if (!isSuccess() && !isServiceUnavailable()) {
            return;
        }

        Map<String, String> flattenedHeaders = flattenHeaders();
        try {
            if (isSuccess()) {
                parseExpireTime(flattenedHeaders);
            }
            if (isServiceUnavailable()) {
                parseMaxAge(flattenedHeaders);
            }
        } catch (JSONException e) {
            Logger.w(TAG, StringResolver.resolve(""), e);
        }

    }

    /**
     * Keeps only the first value of each header name, which gives parseExpireTime and parseMaxAge
     * single-string lookups; null or empty headers give an empty map.
     */
    private Map<String, String> flattenHeaders() {
        Map<String, String> flattenHeaders = new HashMap<>(16);
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                flattenHeaders.put(entry.getKey(), entry.getValue().get(0));
            }
        } else {
            Logger.v(TAG, StringResolver.resolve(""));
        }
        return flattenHeaders;
    }

    /**
     * Sets the result code and then either the payload or the error fields from the JSON body of a
     * 200 response; a non-200 status and malformed JSON both end with result code 2.
     */
    private void parseBody() {
        // parse message
        if (!isSuccess()) {
            Logger.i(TAG, StringResolver.resolve(""));
            setResultCode(2);
            return;
        }
        try {
            String rawBody = StringUtils.byte2Str(rawData);
            JSONObject resp = new JSONObject(rawBody);
            // The value -1 stands for a body with neither return-code key, and such a body falls
            // to the error branch below.
            int rtnCode = -1;
            boolean withDetail;
            if (resp.has(StringResolver.resolve(""))) {
                rtnCode = resp.getInt(StringResolver.resolve(""));
            } else if (resp.has(StringResolver.resolve(""))) {
                rtnCode = resp.getInt(StringResolver.resolve(""));
            } else {
                Logger.e(TAG, StringResolver.resolve(""));
            }
            setResultCode(rtnCode);
            // A code of 0 counts as success only when the raw text contains the marker; a plain 0
            // is treated like any other failing code.
            withDetail = rtnCode == 0 && rawBody.contains(StringResolver.resolve(""));
            if (rtnCode == 1 || withDetail) {
                // The nested object is required here; if it is missing, getJSONObject throws and
                // the catch sets result code 2.
                setBody(resp.getJSONObject(StringResolver.resolve("")).toString());
                if (withDetail) {
                    String detail = "";
                    if (resp.has(StringResolver.resolve(""))) {
                        detail = resp.getString(StringResolver.resolve(""));
                    }
                    setDetail(detail);
                }
            } else {
                // The error code falls back to 9001 and the message to empty when the body omits
                // them.
                setResultCode(2);
                setErrorCode(resp.has(StringResolver.resolve(""))
                    ? resp.getInt(StringResolver.resolve("")) : 9001);
                String errormsg = "";
                if (resp.has(StringResolver.resolve(""))) {
                    errormsg = resp.getString(StringResolver.resolve(""));
                }
                setErrorMessage(errormsg);
            }
        } catch (JSONException e) {
            Logger.w(TAG, StringResolver.resolve(""), e);
            setResultCode(2);
        }
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public String getBody() {
        return body;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * True only for status 200; responses built from an exception have status 0 and are never
     * successful.
     */
    public boolean isSuccess() {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    public boolean isServiceUnavailable() {
        return responseCode == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    public Exception getException() {
        return exception;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getCostTime() {
        return costTime;
    }
}
