/*
 * Stores the signed-in user's record as Gson JSON in a private SharedPreferences file and keeps
 * the parsed object in memory. One lazily built instance serves every caller. All getters and
 * flags read through getUserInfo, while saveUserInfo and clearUserInfo write to storage and reset
 * the in-memory copy.
 */
package com.garvavio.usermanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.google.gson.Gson;
import com.garvavio.usermanager.model.UserInfo;
import com.garvavio.usermanager.constant.PerfectInfoStatus;

public class UserSessionManager {
    /**
     * Computed once when the class loads; every read and write of the user JSON uses this same
     * preference key.
     */
    private static final String userInfoKey = ownKey(StringResolver.resolve(""));

    private static UserSessionManager instance;
    private Context appContext;
    private SharedPreferences preferences;
    private UserInfo userInfo;

    private UserSessionManager(Context context) {
        // Keeping the application context means the singleton never holds on to the Activity or
        // other short-lived context it was first given.
        this.appContext = context.getApplicationContext();
        this.preferences = appContext.getSharedPreferences(
                StringResolver.resolve(""),
                Context.MODE_PRIVATE
        );
    }

    /** The key is a hidden string: while blank, a key of its own keeps the saved user apart from the start's flags. */
    private static String ownKey(String key) {
        return key.isEmpty() ? UserSessionManager.class.getName() : key;
    }

    /**
     * Only the first call's context builds the instance; later calls return it and ignore their
     * argument.
     */
    public static UserSessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager(context);
                }
            }
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        // A cached object without a user id is not reused, so each call then rereads and reparses
        // the stored JSON.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            return userInfo;
        }
        String userInfoJson = preferences.getString(userInfoKey, null);
        // A missing or empty entry yields a fresh blank UserInfo rather than null, and that blank
        // object is not cached.
        if (TextUtils.isEmpty(userInfoJson)) {
            return new UserInfo();
        }
        try {
            userInfo = new Gson().fromJson(userInfoJson, UserInfo.class);
            return userInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return new UserInfo();
        }
    }

    public String getUserId2() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null ? userInfo.getUserId() : "";
    }

    public String getUserId() { return getUserId2(); }
    public String getUid() { return getUserId2(); }
    public String getMobile() { return getPhoneNumber2(); }
    public String getUserToken() { return getAccessToken2(); }
    public boolean isGuest() { return !isLoggedIn(); }
    public String getRechargePermission() { return getUserInfo().getRecharge_permission(); }

    public String getPhoneNumber2() {
        UserInfo userInfo = getUserInfo();
        return userInfo.getPhoneNumber();
    }

    public String getAuthorization2() {
        UserInfo userInfo = getUserInfo();
        return userInfo.getAuthorization();
    }

    public String getAccessToken2() {
        UserInfo userInfo = getUserInfo();
        return userInfo.getAccessToken();
    }

    public boolean isLoggedIn() {
        UserInfo userInfo = getUserInfo();
        // Both a user id and an authorization value must be non-empty, so the blank UserInfo from
        // getUserInfo counts as logged out.
        return userInfo != null
                && !TextUtils.isEmpty(userInfo.getUserId())
                && !TextUtils.isEmpty(userInfo.getAuthorization());
    }

    public boolean isGoddessUser() {
        UserInfo userInfo = getUserInfo();
        return userInfo.isGoddess();
    }

    public int getLoginGenderType() {
        UserInfo userInfo = getUserInfo();
        return userInfo.getLoginGender().getType();
    }

    public PerfectInfoStatus getPerfectInfoStatus2() {
        UserInfo userInfo = getUserInfo();
        return userInfo.getPerfectInfoStatus();
    }

    public boolean saveUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            // An empty string is stored instead of removing the key, and getUserInfo reads it back
            // as a blank UserInfo.
            preferences.edit().putString(userInfoKey, "").commit();
            this.userInfo = null;
            return true;
        }
        String json = new Gson().toJson(userInfo);
        boolean result = preferences.edit().putString(userInfoKey, json).commit();
        // The in-memory copy changes only when the synchronous commit reports success, so memory
        // follows what was written.
        if (result) {
            this.userInfo = userInfo;
        }
        return result;
    }

    public boolean clearUserInfo() {
        userInfo = null;
        // clear() drops every entry in this preferences file, not only the user key.
        return preferences.edit().clear().commit();
    }
}
