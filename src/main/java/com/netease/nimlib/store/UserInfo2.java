package com.netease.nimlib.store;

import android.text.TextUtils;

import com.gardalix.StringResolver;

import org.json.JSONObject;

/** A user profile row of the user-info table. */
public class UserInfo2 {

    private String account;
    private String name;
    private String avatar;
    private String signature;
    private Integer genderValue;
    private String email;
    private String birthday;
    private String mobile;
    private String extension;
    private long timestamp;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getGenderValue() {
        return genderValue;
    }

    public void setGenderValue(Integer genderValue) {
        this.genderValue = genderValue;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The profile a server JSON object carries (a team notification lists its members so), or null without an account. */
    public static UserInfo2 fromJson(JSONObject json) {
        UserInfo2 user = new UserInfo2();
        user.setAccount(json.optString(StringResolver.resolve(""), null));
        if (TextUtils.isEmpty(user.getAccount())) {
            return null;
        }
        user.setName(json.optString(StringResolver.resolve(""), null));
        user.setAvatar(json.optString(StringResolver.resolve(""), null));
        user.setSignature(json.optString(StringResolver.resolve(""), null));
        if (json.has(StringResolver.resolve(""))) {
            user.setGenderValue(json.optInt(StringResolver.resolve("")));
        }
        user.setEmail(json.optString(StringResolver.resolve(""), null));
        user.setBirthday(json.optString(StringResolver.resolve(""), null));
        user.setMobile(json.optString(StringResolver.resolve(""), null));
        user.setExtension(json.optString(StringResolver.resolve(""), null));
        user.setTimestamp(json.optLong(StringResolver.resolve("")));
        return user;
    }
}
