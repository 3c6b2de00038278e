/*
 * Wraps an Android Intent so that reading its extras or its action falls back to a default instead
 * of failing when the Intent is null or a read throws. Every accessor checks d() before it touches
 * the Intent.
 */
package com.huawei.updatesdk.a.b.c;

import static com.gardalix.StringResolver.resolve;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 安全意图类
 */
public final class b {
    private Intent a;

    private b(Intent intent) {
        this.a = intent;
    }

    /**
     * 获取实例
     *
     * @param intent 系统Intent
     *
     * @return 包装该Intent的实例
     */
    public static b a(Intent intent) {
        return new b(intent);
    }

    /**
     * The default comes back when no Intent is wrapped or getIntExtra throws; for example, a
     * missing key with defaultValue 7 yields 7.
     */
    public int a(String key, int defaultValue) {
        int ret = defaultValue;
        if (this.d()) {
            try {
                ret = this.a.getIntExtra(key, defaultValue);
            } catch (Exception e) {
                Log.e(resolve(""), resolve(""));
            }
        }
        return ret;
    }

    /**
     * Returns null, not an empty Bundle, when no Intent is wrapped.
     */
    public Bundle a() {
        return this.d() ? this.a.getExtras() : null;
    }

    /**
     * The "" default applies only when the Intent is null or the read throws; a wrapped Intent
     * without the key gives getStringExtra's own null.
     */
    public String a(String key) {
        String ret = "";
        if (this.d()) {
            try {
                ret = this.a.getStringExtra(key);
            } catch (Exception e) {
                Log.e(resolve(""), resolve(""));
            }
        }
        return ret;
    }

    public boolean a(String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (this.d()) {
            try {
                ret = this.a.getBooleanExtra(key, defaultValue);
            } catch (Exception e) {
                Log.e(resolve(""), resolve(""));
            }
        }
        return ret;
    }

    /**
     * Both a null Intent and a null action map to "", so callers never get null here.
     */
    public String b() {
        String ret = "";
        if (this.d()) {
            String action = this.a.getAction();
            ret = action != null ? action : "";
        }
        return ret;
    }

    public Intent c() {
        return this.a;
    }

    public boolean d() {
        return this.a != null;
    }
}
