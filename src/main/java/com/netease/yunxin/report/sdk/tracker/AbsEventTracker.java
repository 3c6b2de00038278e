package com.netease.yunxin.report.sdk.tracker;

import com.netease.yunxin.report.sdk.event.AbsEvent;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** Collects the events of one kind until its reporter sends them under the tracker's event name. */
public abstract class AbsEventTracker {

    private final ArrayList<AbsEvent> events = new ArrayList<>();

    protected abstract Object collectJson(ArrayList<AbsEvent> absEvents) throws JSONException;

    public abstract String eventName();

    public synchronized void track(AbsEvent event) {
        events.add(event);
    }

    public synchronized boolean hasEvents() {
        return !events.isEmpty();
    }

    /** The JSON of the collected events; they are removed. Null when there are none. */
    public synchronized Object drainJson() throws JSONException {
        if (events.isEmpty()) {
            return null;
        }
        ArrayList<AbsEvent> list = new ArrayList<>(events);
        events.clear();
        return collectJson(list);
    }

    protected JSONArray convertEventToJsonArray(ArrayList<AbsEvent> absEvents) throws JSONException {
        JSONArray array = new JSONArray();
        for (AbsEvent event : absEvents) {
            array.put(event.toJson());
        }
        return array;
    }
}
