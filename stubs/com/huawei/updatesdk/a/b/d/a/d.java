// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.a.b.d.a.d (obfuscated), a store response: outcome (0 ok, 1 retryable, 2 timeout, 3 no network, 5 bad request, 6 bad data), HTTP code, error kind and message; filled from the JSON by field name.
package com.huawei.updatesdk.a.b.d.a;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class d {
    private int status;
    private int httpCode;
    private a error = a.a;
    private String message;

    public enum a {
        a, b, c, d, e, f, g, h
    }

    public void a(int status) { this.status = status; }
    public int a() { return status; }
    public void b(int httpCode) { this.httpCode = httpCode; }
    public int b() { return httpCode; }
    public void a(a error) { this.error = error; }
    public a c() { return error; }
    public void a(String message) { this.message = message; }
    public String d() { return message; }

    /** Sets the subclass's String, int, long and boolean fields from the JSON members of the same name. */
    public void fromJson(JSONObject json) throws JSONException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        for (Class<?> type = getClass(); type != d.class && type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                if (fieldType == String.class) {
                    field.set(this, json.getString(field.getName()));
                } else if (fieldType == int.class) {
                    field.setInt(this, json.getInt(field.getName()));
                } else if (fieldType == long.class) {
                    field.setLong(this, json.getLong(field.getName()));
                } else if (fieldType == boolean.class) {
                    field.setBoolean(this, json.getBoolean(field.getName()));
                }
            }
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        for (Class<?> type = getClass(); type != d.class && type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    json.put(field.getName(), field.get(this));
                } catch (IllegalAccessException | JSONException e) {
                    // left out
                }
            }
        }
        return json.toString();
    }
}
