package com.cmic.sso.wy.auth;

import android.content.Context;

import com.cmic.sso.wy.AuthConfig;
import com.cmic.sso.wy.AuthThemeConfig;
import com.cmic.sso.wy.util.DebugLog;
import com.cmic.sso.wy.util.NetworkChecker2;
import com.cmic.sso.wy.util.Prefs;

import org.json.JSONObject;

/**
 * Entry of the one-tap SDK: its first use gives the SDK the application context (prefs, network state);
 * it keeps the authorisation page's theme and receives the result of a request that failed on its thread.
 */
public class AuthnHelper {

    private static AuthnHelper instance;
    private final AuthThemeConfig authThemeConfig = new AuthThemeConfig();

    private AuthnHelper(Context context) {
        Prefs.init(context);
        NetworkChecker2.init(context);
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return authThemeConfig;
    }

    /** A request ended with this result (an error of its thread when error is set): logged for the caller. */
    public void callBackResult(String code, String message, AuthConfig config, JSONObject data, Throwable error) {
        DebugLog.error(code, message + (error == null ? "" : " " + error));
    }
}
