/*
 * Polls a server for the state of a QR code login in an AsyncTask background loop and passes the
 * outcome to the listener. Each pass builds a URL from the uuid plus the last accepted status
 * code, parses the reply as JSON, and maps its integer status to an OAuthErrCode in an AuthResult.
 * OK statuses update lastCode and then either keep polling, report a scan through onQrcodeScanned,
 * or end with an auth code. Any other code ends the loop, and onPostExecute hands the final code
 * and auth code to onAuthFinish.
 */
package com.tencent.mm.opensdk.diffdev.qrcode;

import android.os.AsyncTask;

import com.gardalix.StringResolver;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.diffdev.a.d;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

class QrcodePollTask extends AsyncTask<Void, Void, QrcodePollTask.AuthResult> {
    private OAuthListener listener;
    /**
     * Status code of the last OK reply; it stays 0 until one arrives, so the first request carries
     * no suffix.
     */
    private int lastCode;
    private String url;
    private String uuid;

    public QrcodePollTask(String uuid, OAuthListener listener) {
        this.uuid = uuid;
        this.listener = listener;
        this.url = String.format(StringResolver.resolve(""), new Object[]{uuid});
    }

    @Override
    protected AuthResult doInBackground(Void... params) {
        Thread.currentThread().setName(StringResolver.resolve(""));
        // A null or empty uuid ends the task with NormalErr before any request is made.
        if (this.uuid == null || this.uuid.length() == 0) {
            Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
            AuthResult authResult = new AuthResult();
            authResult.code = OAuthErrCode.WechatAuth_Err_NormalErr;
            return authResult;
        }
        Log.i(StringResolver.resolve(""), StringResolver.resolve("") + isCancelled());
        // Cancellation is only checked before each request, so a request already started finishes
        // its pass first.
        while (!isCancelled()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.url);
            // For example, after a reply with status 408 the next URL is the base URL, then the
            // resolved separator, then 408.
            stringBuilder.append(this.lastCode == 0 ? "" : StringResolver.resolve("") + this.lastCode);
            String requestUrl = stringBuilder.toString();
            long startTime = System.currentTimeMillis();
            byte[] responseBytes = com.tencent.mm.opensdk.channel.a.a.a(requestUrl, 60000);
            long endTime = System.currentTimeMillis();
            AuthResult result = new AuthResult();
            Log.d(StringResolver.resolve(""), StringResolver.resolve(""));
            // A null or empty body becomes NetworkErr, which is not OK and so ends the loop below.
            if (responseBytes == null || responseBytes.length == 0) {
                Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
                result.code = OAuthErrCode.WechatAuth_Err_NetworkErr;
            } else {
                String response = null;
                String errorMessage = null;
                try {
                    response = new String(responseBytes, StringResolver.resolve(""));
                } catch (Exception e) {
                    errorMessage = String.format(StringResolver.resolve(""), new Object[]{e.getMessage()});
                }
                if (errorMessage == null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        result.statusCode = json.getInt(StringResolver.resolve(""));
                        Log.d(StringResolver.resolve(""), String.format(StringResolver.resolve(""), new Object[]{Integer.valueOf(result.statusCode)}));
                        // 402 and 403 map to Timeout and Cancel and end polling; 404, 405 and 408
                        // map to OK and continue; any other status is NormalErr.
                        switch (result.statusCode) {
                            case 402:
                                result.code = OAuthErrCode.WechatAuth_Err_Timeout;
                                break;
                            case 403:
                                result.code = OAuthErrCode.WechatAuth_Err_Cancel;
                                break;
                            case 404:
                                result.code = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            case 405:
                                result.code = OAuthErrCode.WechatAuth_Err_OK;
                                // Only 405 reads an auth code; if that field is absent, getString
                                // throws and the reply becomes NormalErr.
                                result.authCode = json.getString(StringResolver.resolve(""));
                                break;
                            case 408:
                                result.code = OAuthErrCode.WechatAuth_Err_OK;
                                break;
                            default:
                                result.code = OAuthErrCode.WechatAuth_Err_NormalErr;
                                break;
                        }
                    } catch (Exception e) {
                        errorMessage = String.format(StringResolver.resolve(""), new Object[]{e.getMessage()});
                    }
                }
                // Any decode, parse or missing-field failure lands here and replaces whatever code
                // the switch set with NormalErr.
                if (errorMessage != null) {
                    Log.e(StringResolver.resolve(""), errorMessage);
                    result.code = OAuthErrCode.WechatAuth_Err_NormalErr;
                }
            }
            String format = String.format(StringResolver.resolve(""), new Object[]{requestUrl, result.code.toString(), Integer.valueOf(result.statusCode), Long.valueOf(endTime - startTime)});
            Log.d(StringResolver.resolve(""), format);
            if (result.code == OAuthErrCode.WechatAuth_Err_OK) {
                this.lastCode = result.statusCode;
                // The scanned callback fires from this worker thread, not the UI thread, and
                // polling goes on afterwards.
                if (result.statusCode == d.d.a()) {
                    this.listener.onQrcodeScanned();
                } else if (result.statusCode != d.f.a() && result.statusCode == d.e.a()) {
                    if (result.authCode == null || result.authCode.length() == 0) {
                        Log.e(StringResolver.resolve(""), StringResolver.resolve(""));
                        result.code = OAuthErrCode.WechatAuth_Err_NormalErr;
                        return result;
                    }
                    return result;
                }
            } else {
                // Non-OK results, including network and parse errors, are logged and returned at
                // once with no retry.
                format = String.format(StringResolver.resolve(""), new Object[]{result.code.toString(), Integer.valueOf(result.statusCode)});
                Log.e(StringResolver.resolve(""), format);
                return result;
            }
        }
        Log.i(StringResolver.resolve(""), StringResolver.resolve(""));
        // Reached only after cancellation; AsyncTask then calls onCancelled rather than
        // onPostExecute, so this result does not reach onAuthFinish.
        AuthResult authResult = new AuthResult();
        authResult.code = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        return authResult;
    }

    @Override
    protected void onPostExecute(AuthResult authResult) {
        // authCode stays null unless the reply had status 405.
        this.listener.onAuthFinish(authResult.code, authResult.authCode);
    }

    static class AuthResult {
        public OAuthErrCode code;
        public String authCode;
        public int statusCode;
    }
}
