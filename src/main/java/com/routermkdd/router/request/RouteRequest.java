package com.routermkdd.router.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * One navigation: the target page's path, its extras and Intent flags. The tree registers no route
 * (and its paths are hidden strings), so starting a request finds no target: it logs that and returns.
 */
public class RouteRequest {

    private static final String TAG = "Router";

    private String path;
    private final Bundle extras = new Bundle();
    private int flags;

    public RouteRequest(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public RouteRequest path(String path) {
        this.path = path;
        return this;
    }

    public RouteRequest withUrl(String path) {
        return path(path);
    }

    public RouteRequest put(String key, Object value) {
        if (value == null) {
            extras.putString(key, null);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof CharSequence) {
            extras.putString(key, value.toString());
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    public RouteRequest putExtra(String key, Object value) { return put(key, value); }
    public RouteRequest putInt(String key, Object value) { return put(key, value); }
    public RouteRequest putString(String key, Object value) { return put(key, value); }
    public RouteRequest setInt(String key, Object value) { return put(key, value); }
    public RouteRequest with(String key, Object value) { return put(key, value); }
    public RouteRequest withInt(String key, Object value) { return put(key, value); }
    public RouteRequest withString(String key, Object value) { return put(key, value); }
    public RouteRequest withBoolean(String key, Object value) { return put(key, value); }
    public RouteRequest withParam(String key, Object value) { return put(key, value); }
    public RouteRequest withExtra(String key, Object value) { return put(key, value); }
    public RouteRequest addParam(String key, Object value) { return put(key, value); }
    public RouteRequest route(String key, Object value) { return put(key, value); }

    public RouteRequest addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public RouteRequest setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public RouteRequest withFlags(int flags) {
        return addFlags(flags);
    }

    /** Opens the target page from the given context; with no route registered for the path, logs and returns. */
    public void start(Context context) {
        Log.w(TAG, "no route registered for path '" + path + "': nothing opened");
    }

    public void navigate(Context context) { start(context); }
    public void navigation(Context context) { start(context); }
    public void open(Context context) { start(context); }
    public void route(Context context) { start(context); }

    /** The fragment registered for the path; with no route registered, logs and returns null. */
    public Fragment getFragment() {
        Log.w(TAG, "no fragment registered for path '" + path + "'");
        return null;
    }

    public Fragment navigation() {
        return getFragment();
    }
}
