/*
 * Builds a tracking event from a numeric type, a category, a message and optional detail. The
 * shorter constructors fill in defaults and pass through to the five-argument form. That form
 * turns the type id into a name with TrackEventTracker.nameOf and records the time. The output
 * layout of extraJson depends on that name.
 */
package com.netease.nrtc.report.track;

import android.text.TextUtils;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.report.CycleEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEvent extends AbsEvent {
    private String eventType;
    private String category;
    private String message;
    private String detail;
    private String reason;
    private long timestamp;

    public TrackEvent(int type, boolean flag) {
        // The flag chooses between two resolved category strings, and the message is left null.
        this(type, flag ? StringResolver.resolve("") : StringResolver.resolve(""), null);
    }

    public TrackEvent(int type, String category, String message) {
        this(type, category, message, null);
    }

    public TrackEvent(int type, String category, String message, String detail) {
        this(type, category, message, detail, null);
    }

    public TrackEvent(int type, String category, String message, String detail, String reason) {
        // The name is looked up once here, so the tracker's type table must be loaded before any
        // event is created.
        this.eventType = TrackEventTracker.nameOf(type);
        this.category = category;
        this.message = message;
        this.timestamp = System.currentTimeMillis();
        // Empty detail or reason strings are not assigned, so later checks treat empty and null
        // the same way.
        if (!TextUtils.isEmpty(detail)) {
            this.detail = detail;
        }
        if (!TextUtils.isEmpty(reason)) {
            this.reason = reason;
        }
    }

    @Override
    public void extraJson(JSONObject obj) throws JSONException {
        obj.put(StringResolver.resolve(""), eventType);
        obj.put(StringResolver.resolve(""), category);
        obj.put(StringResolver.resolve(""), String.valueOf(EngineState.userId));
        obj.put(StringResolver.resolve(""), String.valueOf(EngineState.channelId));
        // For one specific type name, the detail and possibly the message are nested in an inner
        // object. That object is written as a JSON string, not as a nested object.
        if (eventType.equals(StringResolver.resolve(""))) {
            JSONObject stats = new JSONObject();
            if (!TextUtils.isEmpty(detail)) {
                stats.put(StringResolver.resolve(""), detail);
            }
            if (!TextUtils.isEmpty(category)) {
                // Only one category copies the message into the inner object; for other categories
                // of this type, the message is dropped.
                if (category.equals(StringResolver.resolve(""))) {
                    if (!TextUtils.isEmpty(message)) {
                        stats.put(StringResolver.resolve(""), message);
                    }
                }
            }
            obj.put(StringResolver.resolve(""), stats.toString());
        } else {
            // For all other types, a non-empty message goes straight onto the top-level object.
            if (!TextUtils.isEmpty(message)) {
                obj.put(StringResolver.resolve(""), message);
            }
        }
        obj.put(StringResolver.resolve(""), timestamp);
    }

    @Override
    public Class reportClass() {
        return CycleEventReporter.class;
    }
}
