/*
 * Represents a registered push token (channel type, token, account and an extra value) and
 * persists it through SettingsManager. PushDispatcher builds one with the type's certificate name
 * as the account. save serializes a valid payload as the type, a separator and a JSON object.
 * loadFromLocal reads that string back through parse, which returns null for anything it cannot
 * read. isValid gates both serialization and hashCode, so an invalid payload is stored as the
 * empty string.
 */
package com.netease.nimlib.mixpush.model;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.settings.SettingsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送设置
 * <p/>
 */
public class PushPayload {

    private int type;               // 通道类型

    private String token;           // 推送Token

    private String account;         // 帐号

    private String extra;           // 扩展字段

    public PushPayload(int type, String account, String token) {
        // Extra always comes from the SDK options' customPushContentType here; only parse, through
        // the private constructor, supplies a stored extra.
        this(type, account, token, NimContext.getOptions().customPushContentType);
    }

    public static PushPayload loadFromLocal() {
        // Returns null when nothing is stored or the stored text is malformed.
        return parse(SettingsManager.getMixPushPayload());
    }

    private int getFlags() {
        return 0;
    }

    public boolean isValid() {
        // Type 0 counts as no channel; a payload also needs a non-empty token and account to be
        // saved.
        return type != 0 && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(account);
    }

    public String getAccount() {
        return account;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        PushPayload that = (PushPayload) o;

        // Extra is part of the identity, so a changed customPushContentType makes an otherwise
        // identical payload unequal.
        return this.type == that.type &&
                this.token.equals(that.token) &&
                this.account.equals(that.account) &&
                this.extra.equals(that.extra);
    }

    @Override
    public int hashCode() {
        // Every invalid payload hashes to -1; a valid one hashes to the sum of its three string
        // hashes plus the type.
        if (!isValid()) {
            return -1;
        }

        return token.hashCode() + account.hashCode() + extra.hashCode() + type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(StringResolver.resolve(""));
        builder.append(type);
        builder.append(StringResolver.resolve(""));
        builder.append(account);
        builder.append(StringResolver.resolve(""));
        builder.append(token);
        builder.append(StringResolver.resolve(""));
        builder.append(extra);
        return builder.toString();
    }

    private PushPayload(int type, String account, String token, String extra) {
        this.type = type;
        this.token = token;
        this.account = account;
        this.extra = extra;
    }

    /**
     * 序列化
     */
    public static void save(final PushPayload payload) {
        // Passes a null SharedPreferences, leaving SettingsManager to choose where to write.
        save(payload, null);
    }

    private static String serialize(PushPayload payload) {
        // A null or invalid payload becomes the empty string, which parse reads back as null.
        if (payload == null || !payload.isValid()) {
            return "";
        }

        JSONObject object = new JSONObject();

        try {
            object.put(StringResolver.resolve(""), payload.account);
            object.put(StringResolver.resolve(""), payload.token);
            // getFlags always returns 0, so every stored payload carries a zero flags entry.
            object.put(StringResolver.resolve(""), payload.getFlags());
            // Extra is written only when non-empty; parse restores a missing entry as "" rather
            // than null.
            if (!TextUtils.isEmpty(payload.extra)) {
                object.put(StringResolver.resolve(""), payload.extra);
            }
        } catch (JSONException e) {
            return "";
        }

        // The type goes in front of the JSON text; parse reads it back from before the first '+'.
        return payload.type + StringResolver.resolve("") + object.toString();
    }

    public static void save(final PushPayload payload, final SharedPreferences sp) {
        String value = serialize(payload);
        SettingsManager.saveMixPushPayload(value, sp);
    }

    /**
     * 反序列化
     */
    private static PushPayload parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String token, account, extra;
        int type;

        // For example "5+{...}" gives index 1, type 5 and JSON starting at index 2; a value with
        // no '+' yields null.
        int index = value.indexOf('+');
        if (index == -1) {
            return null;
        }

        try {
            // A non-numeric prefix, such as an empty one from "+{...}", makes parse return null.
            type = Integer.parseInt(value.substring(0, index));
        } catch (Throwable e) {
            return null;
        }

        ++index;
        // Rejects a value that ends right after the '+', since no JSON follows.
        if (index == value.length()) {
            return null;
        }

        value = value.substring(index);

        try {
            JSONObject object = new JSONObject(value);
            // getString throws JSONException when account or token is absent, which turns the
            // whole parse into null.
            account = object.getString(StringResolver.resolve(""));
            token = object.getString(StringResolver.resolve(""));
            extra = object.has(StringResolver.resolve("")) ? object.getString(StringResolver.resolve("")) : "";
            return new PushPayload(type, account, token, extra);
        } catch (JSONException e) {
            return null;
        }
    }
}
