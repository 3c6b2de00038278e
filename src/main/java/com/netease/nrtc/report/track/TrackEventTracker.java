/*
 * Defines the numeric track event types and their names, and batches TrackEvent objects for upload
 * as a JSON array. The ids are assigned during static initialization. The static block then maps
 * each id to a name, and TrackEvent reads that mapping through nameOf.
 */
package com.netease.nrtc.report.track;

import android.util.SparseArray;

import com.gardalix.StringResolver;
import com.netease.yunxin.report.sdk.event.AbsEvent;
import com.netease.yunxin.report.sdk.tracker.AbsEventTracker;

import java.util.ArrayList;

import org.json.JSONException;

public class TrackEventTracker extends AbsEventTracker {

    // Event type ids are assigned sequentially, starting at 1.
    private static int idCounter = 0;

    /**
     * This yields 1, and each line after it adds one, so EVENT_TYPE_13 ends up as 13.
     */
    public static final int EVENT_TYPE_01 = ++idCounter;
    public static final int EVENT_TYPE_02 = ++idCounter;
    public static final int EVENT_TYPE_03 = ++idCounter;
    public static final int EVENT_TYPE_04 = ++idCounter;
    public static final int EVENT_TYPE_05 = ++idCounter;
    public static final int EVENT_TYPE_06 = ++idCounter;
    public static final int EVENT_TYPE_07 = ++idCounter;
    public static final int EVENT_TYPE_08 = ++idCounter;
    public static final int EVENT_TYPE_09 = ++idCounter;
    public static final int EVENT_TYPE_10 = ++idCounter;
    public static final int EVENT_TYPE_11 = ++idCounter;
    public static final int EVENT_TYPE_12 = ++idCounter;
    public static final int EVENT_TYPE_13 = ++idCounter;

    /**
     * It is declared after the constants, so every id already has its value when the static block
     * below fills the map.
     */
    private static final SparseArray<String> typeNames = new SparseArray<>();

    static {
        typeNames.put(EVENT_TYPE_01, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_02, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_03, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_04, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_05, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_06, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_07, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_08, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_09, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_10, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_11, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_12, StringResolver.resolve(""));
        typeNames.put(EVENT_TYPE_13, StringResolver.resolve(""));
    }

    public static String nameOf(int type) {
        // SparseArray returns null for an id that has no entry, such as 0 or 14.
        return typeNames.get(type);
    }

    @Override
    protected Object collectJson(ArrayList<AbsEvent> list) throws JSONException {
        // The batch is converted by the inherited helper, just as in the client id tracker.
        return convertEventToJsonArray(list);
    }

    @Override
    public String eventName() {
        return StringResolver.resolve("");
    }
}
